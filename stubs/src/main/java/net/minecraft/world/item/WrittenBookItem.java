// Stand-in for Minecraft's net.minecraft.world.item.WrittenBookItem: a signed book whose pages are in its tag.
package net.minecraft.world.item;

import net.minecraft.nbt.Tag;

public class WrittenBookItem extends Item {
    public WrittenBookItem(Properties p) { super(p.m_41487_(16)); }

    /** getPageCount */
    public static int m_43477_(ItemStack st) { return st.m_41783_() == null ? 0 : st.m_41783_().m_128437_("pages", Tag.TAG_STRING).size(); }
}
