// Stand-in for Minecraft's net.minecraft.world.level.block.BellBlock: only what ordu calls, written from its calls.
package net.minecraft.world.level.block;

public class BellBlock extends net.minecraft.world.level.block.BaseEntityBlock {
}
