// Stand-in for Minecraft's net.minecraft.world.level.block.CropBlock: only what ordu calls, written from its calls.
package net.minecraft.world.level.block;

public class CropBlock extends net.minecraft.world.level.block.Block {
}
