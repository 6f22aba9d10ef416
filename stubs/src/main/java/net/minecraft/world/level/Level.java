// Stand-in for Minecraft's net.minecraft.world.level.Level: only what ordu calls, written from its calls.
package net.minecraft.world.level;

public class Level implements net.minecraft.world.level.BlockGetter {
}
