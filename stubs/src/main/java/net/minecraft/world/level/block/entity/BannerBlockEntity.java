// Stand-in for Minecraft's net.minecraft.world.level.block.entity.BannerBlockEntity: a banner's block entity and the
// reading of an item's banner patterns (BlockEntityTag.Patterns: {Pattern: code, Color: dye id}).
package net.minecraft.world.level.block.entity;

import com.mojang.datafixers.util.Pair;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public class BannerBlockEntity extends BlockEntity {
    public BannerBlockEntity(BlockPos pos, BlockState state) { super(null, pos, state); }

    /** getItemPatterns: the stack's pattern list, or null. */
    public static ListTag m_58487_(ItemStack stack) {
        CompoundTag t = stack.m_41783_() == null ? null : stack.m_41783_().m_128469_("BlockEntityTag");
        return t != null && t.m_128425_("Patterns", Tag.TAG_LIST) ? t.m_128437_("Patterns", Tag.TAG_COMPOUND) : null;
    }

    /** createPatterns: the base (pattern "b" in the base colour) then each listed pattern with its colour. */
    public static List<Pair<Holder<BannerPattern>, DyeColor>> m_58484_(DyeColor base, ListTag patterns) {
        List<Pair<Holder<BannerPattern>, DyeColor>> out = new ArrayList<>(List.of(Pair.of(pattern("b"), base)));
        if (patterns != null) for (Tag t : patterns) {
            CompoundTag c = (CompoundTag) t;
            out.add(Pair.of(pattern(c.m_128461_("Pattern")), DyeColor.m_41053_(c.m_128451_("Color"))));
        }
        return out;
    }

    private static Holder<BannerPattern> pattern(String code) {
        return new Holder.Reference<>(new ResourceKey<>(new ResourceLocation("banner_pattern"), new ResourceLocation(code)), new BannerPattern());
    }
}
