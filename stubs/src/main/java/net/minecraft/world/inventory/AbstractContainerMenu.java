// Stand-in for Minecraft's net.minecraft.world.inventory.AbstractContainerMenu: an open menu's slots (as
// container + index pairs), the stack on the cursor, and plain left/right pickup clicks.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public record Slot(Container container, int index) {
        public ItemStack get() { return container.m_8020_(index); }
        public void set(ItemStack st) { container.m_6836_(index, st); container.m_6596_(); }
    }

    public final List<Slot> slots = new ArrayList<>();
    private ItemStack carried = ItemStack.f_41583_;

    protected AbstractContainerMenu(MenuType<?> type, int id) {}

    public abstract boolean m_6875_(Player p);
    public ItemStack m_142621_() { return carried; }
    public void m_142503_(ItemStack st) { carried = st; }
    /** broadcastChanges: the host's client shares the server's objects, so nothing is sent. */
    public void m_38946_() {}
    public ItemStack m_7648_(Player p, int slot) { return ItemStack.f_41583_; }

    /** clicked: PICKUP takes (button 0: all, 1: half), puts (button 0: all, 1: one), merges or swaps. */
    public void m_150399_(int slot, int button, ClickType type, Player p) {
        if (type != ClickType.PICKUP || slot < 0 || slot >= slots.size()) return;
        Slot s = slots.get(slot);
        ItemStack in = s.get();
        if (carried.m_41619_()) {
            if (!in.m_41619_()) carried = in.m_41620_(button == 0 ? in.m_41613_() : (in.m_41613_() + 1) / 2);
            s.set(in.m_41619_() ? ItemStack.f_41583_ : in);
        } else if (in.m_41619_() || ItemStack.m_150942_(in, carried)) {
            int n = Math.min(button == 0 ? carried.m_41613_() : 1, carried.m_41741_() - (in.m_41619_() ? 0 : in.m_41613_()));
            if (in.m_41619_()) s.set(carried.m_41620_(n));
            else { in.m_41769_(n); carried.m_41774_(n); s.set(in); }
        } else { s.set(carried); carried = in; }
    }

    /** removed: the cursor stack goes back to the player. */
    public void m_6877_(Player p) {
        if (!carried.m_41619_() && !p.m_150109_().m_36054_(carried)) p.m_36176_(carried, false);
        carried = ItemStack.f_41583_;
    }

    protected void addPlayerSlots(net.minecraft.world.entity.player.Inventory inv) {
        for (int i = 9; i < 36; i++) slots.add(new Slot(inv, i));
        for (int i = 0; i < 9; i++) slots.add(new Slot(inv, i));
    }
}
