// Stand-in for Minecraft's net.minecraft.world.item.BlockItem: the item form of a block.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties p) { super(p); this.block = block; f_41373_.put(block, this); }

    public Block m_40614_() { return block; }
    @Override public String m_5524_() { return "block." + key().m_135827_() + "." + key().m_135815_(); }
}
