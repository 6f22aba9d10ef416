// Stand-in for Minecraft's net.minecraft.world.level.block.FarmBlock: only what ordu calls, written from its calls.
package net.minecraft.world.level.block;

public class FarmBlock extends net.minecraft.world.level.block.Block {
}
