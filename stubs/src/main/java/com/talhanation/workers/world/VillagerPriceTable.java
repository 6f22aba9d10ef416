// Stand-in for the Workers mod's com.talhanation.workers.world.VillagerPriceTable: what each worker costs to hire, in Workers' currency.
package com.talhanation.workers.world;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

public class VillagerPriceTable {
    /** Currency units one worker costs. */
    public static int basePrice = 10;

    private static Item currency = Items.f_42616_;
    private static final Map<EntityType<?>, ItemStack> PRICES = new HashMap<>();

    /** Prices every Workers entity type in the current currency. */
    public static void build(ServerLevel level) {
        PRICES.clear();
        for (EntityType<?> t : ForgeRegistries.ENTITY_TYPES.getValues()) {
            if (ForgeRegistries.ENTITY_TYPES.getKey(t).m_135827_().equals("workers")) PRICES.put(t, new ItemStack(currency, basePrice));
        }
    }

    /** Changes the currency, re-pricing the table in it. */
    public static void setCurrency(Item item) {
        currency = item;
        PRICES.replaceAll((t, p) -> new ItemStack(item, p.m_41613_()));
    }

    public static ItemStack getPrice(EntityType<?> type) { return PRICES.get(type); }
}
