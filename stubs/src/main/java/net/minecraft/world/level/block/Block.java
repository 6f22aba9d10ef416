// Stand-in for Minecraft's net.minecraft.world.level.block.Block: only what ordu calls, written from its calls.
package net.minecraft.world.level.block;

public class Block extends net.minecraft.world.level.block.state.BlockBehaviour implements net.minecraft.world.level.ItemLike {
}
