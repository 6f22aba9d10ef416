// Stand-in for Minecraft's net.minecraft.world.level.block.WallBlock: only what ordu calls, written from its calls.
package net.minecraft.world.level.block;

public class WallBlock extends net.minecraft.world.level.block.Block {
}
