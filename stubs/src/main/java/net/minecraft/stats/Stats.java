// Stand-in for Minecraft's net.minecraft.stats.Stats: only what ordu calls, written from its calls.
package net.minecraft.stats;

public class Stats {
}
