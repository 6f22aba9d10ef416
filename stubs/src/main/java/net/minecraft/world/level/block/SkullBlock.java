// Stand-in for Minecraft's net.minecraft.world.level.block.SkullBlock: only what ordu calls, written from its calls.
package net.minecraft.world.level.block;

public class SkullBlock extends net.minecraft.world.level.block.BaseEntityBlock {
}
