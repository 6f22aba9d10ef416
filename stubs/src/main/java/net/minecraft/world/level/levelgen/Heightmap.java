// Stand-in for Minecraft's net.minecraft.world.level.levelgen.Heightmap: only what ordu calls, written from its calls.
package net.minecraft.world.level.levelgen;

public class Heightmap {
    public enum Types {
    }
}
