// Stand-in for Minecraft's net.minecraft.stats.Stats: the statistics ordu reads.
package net.minecraft.stats;

import net.minecraft.resources.ResourceLocation;

public class Stats {
    /** CUSTOM */
    public static final StatType<ResourceLocation> f_12988_ = new StatType<>();
    /** PLAY_TIME */
    public static final ResourceLocation f_144255_ = ResourceLocation.withDefaultNamespace("play_time");
}
