// Stand-in for Minecraft's net.minecraft.world.level.block.RenderShape: only what ordu calls, written from its calls.
package net.minecraft.world.level.block;

public enum RenderShape {
}
