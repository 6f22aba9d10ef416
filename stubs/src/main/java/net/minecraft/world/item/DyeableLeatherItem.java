// Stand-in for Minecraft's net.minecraft.world.item.DyeableLeatherItem: a colour kept in the stack's display tag.
package net.minecraft.world.item;

public interface DyeableLeatherItem {
    default void m_41115_(ItemStack st, int color) { st.m_41698_("display").m_128405_("color", color); }
}
