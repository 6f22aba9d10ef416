/*
 * Global loot modifier that removes every stack tagged closed-to-acquisition from generated loot.
 * Its codec is registered under the ordu namespace through a deferred register, which kaydet must
 * attach to the mod event bus.
 */
package com.fennolor.ordu.carsi;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.common.loot.LootModifier;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

/** Edinime kapalı eşyaları ganimetten çıkarır. */
public final class CorevnaGanimet extends LootModifier {

    /**
     * The codec reads only the common loot conditions, so the modifier has no fields of its own.
     */
    private static final Codec<CorevnaGanimet> CODEC = RecordCodecBuilder.create(alan ->
            codecStart(alan).apply(alan, CorevnaGanimet::new));
    private static final DeferredRegister<Codec<? extends IGlobalLootModifier>> TURLER =
            DeferredRegister.create(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, "ordu");

    static {
        TURLER.register("corevna_edinim", () -> CODEC);
    }

    private CorevnaGanimet(LootItemCondition[] kosullar) {
        super(kosullar);
    }

    public static void kaydet(IEventBus bus) {
        TURLER.register(bus);
    }

    @Override
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> ganimet, LootContext baglam) {
        // Removes in place and returns the same list; an empty list passes through unchanged.
        ganimet.removeIf(esya -> esya.m_204117_(CorevnaEsyalari.EDINIME_KAPALI));
        return ganimet;
    }

    @Override
    public Codec<? extends IGlobalLootModifier> codec() {
        return CODEC;
    }
}
