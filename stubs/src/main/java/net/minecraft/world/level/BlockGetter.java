// Stand-in for Minecraft's net.minecraft.world.level.BlockGetter: only what ordu calls, written from its calls.
package net.minecraft.world.level;

public interface BlockGetter {
}
