// Stand-in for Minecraft's net.minecraft.world.entity.player.Inventory: 36 main slots (0-8 hotbar), 4 armour
// slots and the offhand, with add/merge and NBT save/load.
package net.minecraft.world.entity.player;

import java.util.Arrays;
import java.util.List;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public final List<ItemStack> f_35974_ = slots(36), f_35975_ = slots(4), f_35976_ = slots(1);
    public int f_35977_;
    public final Player f_35978_;

    public Inventory(Player player) { this.f_35978_ = player; }

    private static List<ItemStack> slots(int n) { ItemStack[] a = new ItemStack[n]; Arrays.fill(a, ItemStack.f_41583_); return Arrays.asList(a); }

    public ItemStack m_36056_() { return f_35974_.get(f_35977_); }

    /** Merges into matching stacks, then fills empty main slots; the stack is shrunk by what fits. */
    public boolean m_36054_(ItemStack st) {
        if (st.m_41619_()) return false;
        for (int pass = 0; pass < 2 && !st.m_41619_(); pass++) for (int i = 0; i < f_35974_.size() && !st.m_41619_(); i++) {
            ItemStack s = f_35974_.get(i);
            if (pass == 0 && !s.m_41619_() && ItemStack.m_150942_(s, st)) {
                int n = Math.min(st.m_41613_(), Math.min(s.m_41741_(), m_6893_()) - s.m_41613_());
                s.m_41769_(n); st.m_41774_(n);
            } else if (pass == 1 && s.m_41619_()) {
                int n = Math.min(st.m_41613_(), st.m_41741_());
                f_35974_.set(i, st.m_255036_(n)); st.m_41774_(n);
            }
        }
        return st.m_41619_();
    }

    private List<ItemStack> list(int slot) { return slot < 36 ? f_35974_ : slot < 40 ? f_35975_ : f_35976_; }
    private int index(int slot) { return slot < 36 ? slot : slot < 40 ? slot - 36 : 0; }
    @Override public int m_6643_() { return 41; }
    @Override public ItemStack m_8020_(int slot) { return list(slot).get(index(slot)); }
    @Override public void m_6836_(int slot, ItemStack st) { list(slot).set(index(slot), st); }
    @Override public void m_6596_() {}
    @Override public boolean m_6542_(net.minecraft.world.entity.player.Player p) { return f_35978_.m_6084_(); }

    public ListTag m_36026_(ListTag out) {
        for (int i = 0; i < m_6643_(); i++) if (!m_8020_(i).m_41619_()) {
            CompoundTag t = m_8020_(i).m_41739_(new CompoundTag());
            t.m_128405_("Slot", i);
            out.add(t);
        }
        return out;
    }
    public void m_36035_(ListTag in) {
        for (int i = 0; i < m_6643_(); i++) m_6836_(i, ItemStack.f_41583_);
        for (int i = 0; i < in.size(); i++) m_6836_(in.m_128728_(i).m_128451_("Slot"), ItemStack.m_41712_(in.m_128728_(i)));
    }
}
