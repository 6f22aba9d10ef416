// Stand-in for Minecraft's net.minecraft.tags.BiomeTags: the biome tags ordu names.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;

public class BiomeTags {
    /** IS_DEEP_OCEAN */
    public static final TagKey<Biome> f_207602_ = tag("is_deep_ocean");
    /** IS_OCEAN */
    public static final TagKey<Biome> f_207603_ = tag("is_ocean");
    /** IS_BEACH */
    public static final TagKey<Biome> f_207604_ = tag("is_beach");
    /** IS_RIVER */
    public static final TagKey<Biome> f_207605_ = tag("is_river");
    /** IS_MOUNTAIN */
    public static final TagKey<Biome> f_207606_ = tag("is_mountain");

    private static TagKey<Biome> tag(String path) {
        return TagKey.m_203882_(Registries.f_256952_, ResourceLocation.withDefaultNamespace(path));
    }
}
