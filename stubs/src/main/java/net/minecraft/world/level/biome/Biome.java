// Stand-in for Minecraft's net.minecraft.world.level.biome.Biome: only what ordu calls, written from its calls.
package net.minecraft.world.level.biome;

public class Biome {
}
