// Stand-in for Minecraft's net.minecraft.world.level.biome.Biome: a biome (every level here is one plains biome).
package net.minecraft.world.level.biome;

public class Biome {
}
