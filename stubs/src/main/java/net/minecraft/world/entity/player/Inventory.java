// Stand-in for Minecraft's net.minecraft.world.entity.player.Inventory: 36 main slots (0-8 hotbar), 4 armour
// slots and the offhand, with add/merge.
package net.minecraft.world.entity.player;

import java.util.Arrays;
import java.util.List;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public final List<ItemStack> f_35974_ = slots(36), f_35975_ = slots(4), f_35976_ = slots(1);
    public int f_35977_;
    public final Player f_35978_;

    public Inventory(Player player) { this.f_35978_ = player; }

    private static List<ItemStack> slots(int n) { ItemStack[] a = new ItemStack[n]; Arrays.fill(a, ItemStack.f_41583_); return Arrays.asList(a); }

    public ItemStack m_36056_() { return f_35974_.get(f_35977_); }

    /** add: merges into matching stacks, then fills empty main slots; the stack is shrunk by what fits. */
    public boolean m_36054_(ItemStack st) {
        if (st.m_41619_()) return false;
        insert(st, 36);
        return st.m_41619_();
    }

    private List<ItemStack> list(int slot) { return slot < 36 ? f_35974_ : slot < 40 ? f_35975_ : f_35976_; }
    private int index(int slot) { return slot < 36 ? slot : slot < 40 ? slot - 36 : 0; }
    @Override public int m_6643_() { return 41; }
    @Override public ItemStack m_8020_(int slot) { return list(slot).get(index(slot)); }
    @Override public void m_6836_(int slot, ItemStack st) { list(slot).set(index(slot), st); }
    @Override public void m_6596_() {}
    @Override public boolean m_6542_(net.minecraft.world.entity.player.Player p) { return f_35978_.m_6084_(); }
}
