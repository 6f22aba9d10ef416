// Stand-in for Minecraft's net.minecraft.world.Container: numbered item slots.
package net.minecraft.world;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public interface Container {
    int m_6643_();
    ItemStack m_8020_(int slot);
    void m_6836_(int slot, ItemStack stack);
    default int m_6893_() { return 64; }
    default void m_6596_() {}
    default boolean m_6542_(Player p) { return true; }

    /** Host: merges st into matching stacks of slots 0..end-1, then fills empty ones; st shrinks by what fits. */
    default void insert(ItemStack st, int end) {
        for (int pass = 0; pass < 2; pass++) for (int i = 0; i < end && !st.m_41619_(); i++) {
            ItemStack s = m_8020_(i);
            int max = Math.min(m_6893_(), st.m_41741_());
            if (pass == 0 && !s.m_41619_() && ItemStack.m_150942_(s, st)) {
                int n = Math.min(st.m_41613_(), max - s.m_41613_());
                s.m_41769_(n); st.m_41774_(n);
            } else if (pass == 1 && s.m_41619_()) {
                int n = Math.min(st.m_41613_(), max);
                m_6836_(i, st.m_255036_(n)); st.m_41774_(n);
            }
        }
    }

    /** Host: the non-empty slots as NBT, each with its "Slot"; loadItems empties the slots and reads them back. */
    default ListTag saveItems() {
        ListTag out = new ListTag();
        for (int i = 0; i < m_6643_(); i++) if (!m_8020_(i).m_41619_()) {
            CompoundTag t = m_8020_(i).m_41739_(new CompoundTag());
            t.m_128405_("Slot", i);
            out.add(t);
        }
        return out;
    }
    default void loadItems(ListTag in) {
        for (int i = 0; i < m_6643_(); i++) m_6836_(i, ItemStack.f_41583_);
        for (int i = 0; i < in.size(); i++) m_6836_(in.m_128728_(i).m_128451_("Slot"), ItemStack.m_41712_(in.m_128728_(i)));
    }
}
