// Stand-in for Minecraft's net.minecraft.world.level.block.entity.ChestBlockEntity (also the barrel's here): 27 item
// slots, saved with the level.
package net.minecraft.world.level.block.entity;

import java.util.Arrays;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public class ChestBlockEntity extends BlockEntity implements Container {
    private final ItemStack[] items = new ItemStack[27];

    public ChestBlockEntity(BlockPos pos, BlockState state) {
        super(null, pos, state);
        Arrays.fill(items, ItemStack.f_41583_);
    }

    public int m_6643_() { return items.length; }

    public ItemStack m_8020_(int slot) { return items[slot]; }

    /**
     * Stores the stack as given; the game's chest also caps its count at the stack limit and marks
     * itself changed.
     */
    public void m_6836_(int slot, ItemStack stack) { items[slot] = stack; }

    @Override
    protected void m_183515_(CompoundTag tag) { tag.m_128365_("Items", saveItems()); }

    @Override
    public void m_142466_(CompoundTag tag) { loadItems(tag.m_128437_("Items", Tag.TAG_COMPOUND)); }
}
