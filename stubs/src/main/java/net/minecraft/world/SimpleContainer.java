// Stand-in for Minecraft's net.minecraft.world.SimpleContainer: a fixed number of slots in memory.
package net.minecraft.world;

import java.util.Arrays;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final ItemStack[] items;

    public SimpleContainer(int size) { items = new ItemStack[size]; Arrays.fill(items, ItemStack.f_41583_); }

    @Override public int m_6643_() { return items.length; }
    @Override public ItemStack m_8020_(int slot) { return items[slot]; }
    @Override public void m_6836_(int slot, ItemStack stack) { items[slot] = stack; }

    /** addItem: merges into matching stacks, then empty slots; returns what did not fit. */
    public ItemStack m_19173_(ItemStack st) {
        ItemStack rest = st.m_41777_();
        insert(rest, items.length);
        return rest.m_41619_() ? ItemStack.f_41583_ : rest;
    }
}
