// Stand-in for Minecraft's net.minecraft.world.level.block.LayeredCauldronBlock: only what ordu calls, written from its calls.
package net.minecraft.world.level.block;

public class LayeredCauldronBlock extends net.minecraft.world.level.block.Block {
}
