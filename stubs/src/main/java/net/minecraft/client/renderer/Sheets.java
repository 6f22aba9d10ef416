// Stand-in for Minecraft's net.minecraft.client.renderer.Sheets: only what ordu calls, written from its calls.
package net.minecraft.client.renderer;

import net.minecraft.client.resources.model.Material;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BannerPattern;

public class Sheets {
    private static final ResourceLocation BANNERS = ResourceLocation.withDefaultNamespace("textures/atlas/banner_patterns.png");

    /** The banner atlas entry of a pattern: <ns>:entity/banner/<path>. */
    public static Material m_234347_(ResourceKey<BannerPattern> key) {
        ResourceLocation id = key.m_135782_();
        return new Material(BANNERS, ResourceLocation.fromNamespaceAndPath(id.m_135827_(), "entity/banner/" + id.m_135815_()));
    }
}
