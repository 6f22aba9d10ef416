// Stand-in for Minecraft's net.minecraft.util.RandomSource: only what ordu calls, written from its calls.
package net.minecraft.util;

public interface RandomSource {
}
