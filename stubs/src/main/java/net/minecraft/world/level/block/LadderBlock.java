// Stand-in for Minecraft's net.minecraft.world.level.block.LadderBlock: only what ordu calls, written from its calls.
package net.minecraft.world.level.block;

public class LadderBlock extends net.minecraft.world.level.block.Block {
}
