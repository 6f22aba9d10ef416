// Stand-in for Minecraft's net.minecraft.world.level.block.Blocks: only what ordu calls, written from its calls.
package net.minecraft.world.level.block;

public class Blocks {
}
