// Stand-in for Minecraft's net.minecraft.world.level.block.StairBlock: only what ordu calls, written from its calls.
package net.minecraft.world.level.block;

public class StairBlock extends net.minecraft.world.level.block.Block {
}
