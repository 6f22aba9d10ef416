// Stand-in for Minecraft's net.minecraft.world.level.block.LanternBlock: only what ordu calls, written from its calls.
package net.minecraft.world.level.block;

public class LanternBlock extends net.minecraft.world.level.block.Block {
}
