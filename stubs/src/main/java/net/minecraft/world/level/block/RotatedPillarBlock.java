// Stand-in for Minecraft's net.minecraft.world.level.block.RotatedPillarBlock: only what ordu calls, written from its calls.
package net.minecraft.world.level.block;

public class RotatedPillarBlock extends net.minecraft.world.level.block.Block {
}
