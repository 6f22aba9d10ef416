// Stand-in for Minecraft's net.minecraft.world.entity.ai.village.poi.PoiTypes: the keys of the POI types ordu names.
package net.minecraft.world.entity.ai.village.poi;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class PoiTypes {
    /** HOME (a bed: one villager) */
    public static final ResourceKey<PoiType> f_218060_ = ResourceKey.m_135785_(Registries.f_256805_, ResourceLocation.withDefaultNamespace("home"));
    /** MEETING (a bell: up to 32 villagers) */
    public static final ResourceKey<PoiType> f_218061_ = ResourceKey.m_135785_(Registries.f_256805_, ResourceLocation.withDefaultNamespace("meeting"));
}
