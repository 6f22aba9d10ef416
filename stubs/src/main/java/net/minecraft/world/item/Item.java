// Stand-in for Minecraft's net.minecraft.world.item.Item: stack size, registry id (ForgeRegistries.ITEMS),
// description, default stack and the use hook the mod overrides.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

public class Item implements ItemLike {
    /** Host: the item form of each block (filled by BlockItem). */
    public static final Map<Block, Item> f_41373_ = new HashMap<>();

    public static class Properties {
        int maxStackSize = 64;

        public Properties m_41487_(int n) { maxStackSize = n; return this; }
    }

    private final int maxStackSize;

    public Item(Properties p) { this.maxStackSize = p.maxStackSize; }

    @Override public Item m_5456_() { return this; }
    public int m_41459_() { return maxStackSize; }
    public int getMaxStackSize(ItemStack st) { return maxStackSize; }
    public ResourceLocation key() { return ForgeRegistries.ITEMS.getKey(this); }
    public String m_5524_() { return "item." + key().m_135827_() + "." + key().m_135815_(); }
    public Component m_41466_() { return Component.m_237115_(m_5524_()); }
    public ItemStack m_7968_() { return new ItemStack(this); }
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player p, InteractionHand hand) { return InteractionResultHolder.m_19098_(p.m_21120_(hand)); }
    /** isCorrectToolForDrops: the host knows pickaxes as the tool for blocks that need one. */
    public boolean m_8096_(BlockState s) { return key().m_135815_().endsWith("_pickaxe"); }
    @Override public String toString() { return key().m_135815_(); }
}
