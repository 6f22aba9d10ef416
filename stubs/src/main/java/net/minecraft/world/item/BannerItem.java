// Stand-in for Minecraft's net.minecraft.world.item.BannerItem: a banner of one base colour.
package net.minecraft.world.item;

public class BannerItem extends Item {
    private final DyeColor color;

    public BannerItem(DyeColor color, Properties p) { super(p.m_41487_(16)); this.color = color; }

    public DyeColor m_40545_() { return color; }
}
