// Stand-in for Minecraft's net.minecraft.world.level.ItemLike: something with an item form (items, blocks).
package net.minecraft.world.level;

public interface ItemLike {
    /** asItem */
    net.minecraft.world.item.Item m_5456_();
}
