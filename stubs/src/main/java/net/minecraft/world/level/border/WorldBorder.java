// Stand-in for Minecraft's net.minecraft.world.level.border.WorldBorder: only what ordu calls, written from its calls.
package net.minecraft.world.level.border;

public class WorldBorder {
}
