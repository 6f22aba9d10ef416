// Stand-in for Minecraft's net.minecraft.world.level.block.LeverBlock: only what ordu calls, written from its calls.
package net.minecraft.world.level.block;

public class LeverBlock extends net.minecraft.world.level.block.Block {
}
