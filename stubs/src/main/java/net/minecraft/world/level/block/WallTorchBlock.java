// Stand-in for Minecraft's net.minecraft.world.level.block.WallTorchBlock: only what ordu calls, written from its calls.
package net.minecraft.world.level.block;

public class WallTorchBlock extends net.minecraft.world.level.block.Block {
}
