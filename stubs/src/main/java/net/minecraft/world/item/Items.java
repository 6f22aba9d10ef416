// Stand-in for Minecraft's net.minecraft.world.item.Items: the vanilla items ordu names (and the few its data files
// name, and buckets, flint and steel and the other pickaxes for the host's hands), registered into ForgeRegistries.ITEMS
// under minecraft:<name>; every registered block without an item gets its BlockItem.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.FillBucketEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

public class Items {
    private static class Dyeable extends ArmorItem implements DyeableLeatherItem {
        Dyeable(EquipmentSlot s) { super(s, new Item.Properties()); }
    }

    /**
     * Buckets: use posts FillBucketEvent for the block looked at; a full one then empties its fluid on that face. Lava
     * meeting water there turns the lava to obsidian, as FluidPlaceBlockEvent leaves it (this host's fluids are all
     * sources, which never make cobblestone).
     */
    private static class Bucket extends Item {
        private final Block fluid;
        Bucket(Block fluid) { super(new Item.Properties().m_41487_(fluid != null ? 1 : 16)); this.fluid = fluid; }
        @Override public InteractionResultHolder<ItemStack> m_7203_(Level level, Player p, InteractionHand hand) {
            ItemStack st = p.m_21120_(hand);
            HitResult h = p.m_19907_(5, 1, true);
            // Only cancellation is acted on here; the event's result and filled bucket, which
            // Forge uses to hand back another item, are ignored.
            if (MinecraftForge.EVENT_BUS.post(new FillBucketEvent(p, st, level, h)) || !(h instanceof BlockHitResult b)
                    || b.m_6662_() == HitResult.Type.MISS) return new InteractionResultHolder<>(InteractionResult.FAIL, st);
            // The fluid always goes beside the hit face; Minecraft first tries the hit block
            // itself if it can take the fluid.
            if (fluid != null) pour(level, b.m_82425_().m_121945_(b.m_82434_()));
            // The held stack comes back unchanged, so a full bucket stays full and an empty one
            // never fills, unlike Minecraft outside creative mode.
            return InteractionResultHolder.m_19092_(st, level.m_5776_());
        }
        private void pour(Level level, BlockPos at) {
            level.m_7731_(at, fluid.m_49966_(), 11);
            boolean lava = fluid == Blocks.LAVA;
            for (Direction d : Direction.values()) {
                BlockPos l = lava ? at : at.m_121945_(d), w = lava ? at.m_121945_(d) : at;
                if (!level.m_8055_(l).m_60713_(Blocks.LAVA) || !level.m_8055_(w).m_60713_(Blocks.f_49990_)) continue;
                BlockEvent.FluidPlaceBlockEvent e = new BlockEvent.FluidPlaceBlockEvent(level, l, l, Blocks.OBSIDIAN.m_49966_());
                if (!MinecraftForge.EVENT_BUS.post(e)) level.m_46597_(l, e.getNewState());
            }
        }
    }

    private static <T extends Item> T reg(String name, T item) {
        ForgeRegistries.ITEMS.register(ResourceLocation.fromNamespaceAndPath("minecraft", name), item);
        return item;
    }
    private static Item reg(String name) { return reg(name, new Item(new Item.Properties())); }
    private static Item one(String name) { return reg(name, new Item(new Item.Properties().m_41487_(1))); }
    private static Item armor(String name, EquipmentSlot s) { return reg(name, new ArmorItem(s, new Item.Properties())); }
    private static Item block(String name) {
        Block b = ForgeRegistries.BLOCKS.getValue(ResourceLocation.fromNamespaceAndPath("minecraft", name));
        // A name with no registered block still gets an item, a plain one, where Minecraft always
        // has a BlockItem.
        return b == null ? reg(name) : reg(name, new BlockItem(b, new Item.Properties()));
    }

    public static final Item f_41852_ = reg("air");
    public static final Item f_41960_ = block("crafting_table");
    public static final Item f_42383_ = one("iron_sword"), f_42384_ = one("iron_shovel"), f_42385_ = one("iron_pickaxe"),
            f_42386_ = one("iron_axe"), f_42425_ = one("stone_sword"), f_42426_ = one("stone_shovel"),
            f_42427_ = one("stone_pickaxe"), f_42428_ = one("stone_axe"), f_42411_ = one("bow"), f_42717_ = one("crossbow"),
            f_42740_ = one("shield"), f_42450_ = one("saddle"), f_42453_ = one("oak_boat"), f_42690_ = one("enchanted_book");
    public static final Item f_42405_ = reg("wheat"), f_42406_ = reg("bread"), f_42412_ = reg("arrow"),
            f_42416_ = reg("iron_ingot"), f_42417_ = reg("gold_ingot"), f_42436_ = reg("golden_apple"),
            f_42454_ = reg("leather"), f_42500_ = reg("bone"), f_42516_ = reg("paper"), f_42517_ = reg("book"),
            f_42580_ = reg("cooked_beef"), f_42676_ = reg("map"), f_42678_ = reg("skeleton_skull"),
            f_42679_ = reg("wither_skeleton_skull"), f_42749_ = reg("iron_nugget"), f_42616_ = reg("emerald");
    public static final Item f_42407_ = reg("leather_helmet", new Dyeable(EquipmentSlot.HEAD)),
            f_42408_ = reg("leather_chestplate", new Dyeable(EquipmentSlot.CHEST)),
            f_42462_ = reg("leather_leggings", new Dyeable(EquipmentSlot.LEGS)),
            f_42463_ = reg("leather_boots", new Dyeable(EquipmentSlot.FEET));
    public static final Item f_42465_ = armor("chainmail_chestplate", EquipmentSlot.CHEST),
            f_42466_ = armor("chainmail_leggings", EquipmentSlot.LEGS), f_42468_ = armor("iron_helmet", EquipmentSlot.HEAD),
            f_42469_ = armor("iron_chestplate", EquipmentSlot.CHEST), f_42470_ = armor("iron_leggings", EquipmentSlot.LEGS);
    /** Host: lights TNT. */
    public static final Item FLINT_AND_STEEL = one("flint_and_steel");
    public static final Item f_42615_ = reg("written_book", new WrittenBookItem(new Item.Properties()));
    public static final Item f_42727_ = reg("red_banner", new BannerItem(DyeColor.RED, new Item.Properties())),
            f_42671_ = reg("blue_banner", new BannerItem(DyeColor.BLUE, new Item.Properties())),
            f_42673_ = reg("green_banner", new BannerItem(DyeColor.GREEN, new Item.Properties()));

    static {
        for (String n : new String[] {"wheat_seeds", "ink_sac", "string"}) reg(n);
        for (String n : new String[] {"wooden", "golden", "diamond", "netherite"}) one(n + "_pickaxe");
        reg("bucket", new Bucket(null));
        reg("water_bucket", new Bucket(Blocks.f_49990_));
        reg("lava_bucket", new Bucket(Blocks.LAVA));
        block("oak_log");
        // Every registered block but air ends up with an item here; Minecraft leaves some, such as
        // fluids, without one.
        for (var e : ForgeRegistries.BLOCKS.getEntries()) {
            ResourceLocation id = e.getKey().m_135782_();
            if (ForgeRegistries.ITEMS.getValue(id) == f_41852_ && !id.m_135815_().equals("air"))
                ForgeRegistries.ITEMS.register(id, new BlockItem(e.getValue(), new Item.Properties()));
        }
    }
}
