// Stand-in for Minecraft's net.minecraft.world.level.block.BarrelBlock: only what ordu calls, written from its calls.
package net.minecraft.world.level.block;

public class BarrelBlock extends net.minecraft.world.level.block.BaseEntityBlock {
}
