// Stand-in for Minecraft's net.minecraft.world.item.Item: stack size, registry id (ForgeRegistries.ITEMS),
// description, default stack and the use hook the mod overrides.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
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
    /** The block tags minecraft:needs_stone_tool, needs_iron_tool and needs_diamond_tool, lowest tier first. */
    private static final List<TagKey<Block>> NEEDS = Stream.of("stone", "iron", "diamond")
            .map(t -> TagKey.m_203882_(Registries.f_256747_, ResourceLocation.withDefaultNamespace("needs_" + t + "_tool"))).toList();

    /** isCorrectToolForDrops: the host knows pickaxes as the tool for blocks that need one, each tier (wooden and golden,
     *  stone, iron, diamond and netherite) up to the blocks its needs_..._tool tags allow. */
    public boolean m_8096_(BlockState s) {
        String n = key().m_135815_();
        if (!n.endsWith("_pickaxe")) return false;
        int tier = Math.min(3, List.of("stone", "iron", "diamond", "netherite").indexOf(n.substring(0, n.length() - 8)) + 1);
        return NEEDS.subList(tier, 3).stream().noneMatch(s::m_204336_);
    }
    @Override public String toString() { return key().m_135815_(); }
}
