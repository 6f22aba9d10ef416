// Stand-in for Minecraft's net.minecraft.tags.ItemTags: the item tags ordu names.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public class ItemTags {
    /** WOOL */
    public static final TagKey<Item> f_13167_ = tag("wool");
    /** PLANKS */
    public static final TagKey<Item> f_13168_ = tag("planks");
    /** LOGS */
    public static final TagKey<Item> f_13182_ = tag("logs");

    private static TagKey<Item> tag(String path) {
        return TagKey.m_203882_(Registries.f_256913_, ResourceLocation.withDefaultNamespace(path));
    }
}
