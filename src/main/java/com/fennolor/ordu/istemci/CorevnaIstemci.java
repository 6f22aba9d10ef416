/*
 * Holds the last compound tag handed to guncelle and runs one registered listener when that tag
 * changes. During client setup, guncelle is given to BayrakAg.istemciCarsi as its callback.
 * Logging out replaces the data with an empty tag. Tooltips of items that CorevnaEsyalari gives a
 * key for get their first line replaced with that key's translation, and items tagged
 * EDINIME_KAPALI are removed from creative tabs.
 */
package com.fennolor.ordu.istemci;

import com.fennolor.ordu.bayrak.BayrakAg;
import com.fennolor.ordu.carsi.CorevnaEsyalari;

import java.util.ArrayList;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.common.util.MutableHashedLinkedMap;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/** Sunucudan gelen fiyat verisini tutar ve Corevna eşyalarının ipucu başlığını çevrilmiş adla değiştirir. */
@Mod.EventBusSubscriber(modid = "ordu", value = Dist.CLIENT)
public final class CorevnaIstemci {
    /**
     * Replaced as a whole by guncelle rather than edited. It starts as an empty tag, so callers of
     * fiyatlar() get data before anything arrives.
     */
    private static CompoundTag fiyatlar = new CompoundTag();
    /**
     * Only one listener is kept, and each fiyatDinle call replaces the previous one. The no-op
     * default lets guncelle call it without a null check.
     */
    private static Runnable dinleyici = () -> {};

    private CorevnaIstemci() {}

    public static CompoundTag fiyatlar() { return fiyatlar; }

    /** Fiyatlar değiştiğinde çalışacak tek dinleyiciyi ayarlar. */
    public static void fiyatDinle(Runnable eylem) { dinleyici = eylem; }

    private static void guncelle(CompoundTag veri) {
        // Equal data is ignored, so the listener runs only on a real change. For example,
        // receiving the same tag twice triggers one run.
        if (fiyatlar.equals(veri)) return;
        fiyatlar = veri;
        dinleyici.run();
    }

    /**
     * Logout empties the data so nothing carries over to the next server. If the data was already
     * empty, the equals check skips the listener.
     */
    @SubscribeEvent
    public static void cikis(ClientPlayerNetworkEvent.LoggingOut e) { guncelle(new CompoundTag()); }

    /** Özel adı olmayan Corevna eşyalarında ilk satırı çeviri anahtarının adıyla, nadirlik rengini koruyarak yazar. */
    @SubscribeEvent
    public static void aracIpuclarinda(ItemTooltipEvent e) {
        String anahtar = CorevnaEsyalari.anahtar(e.getItemStack());
        // The isEmpty check guards set(0, ...), which would throw on an empty tooltip list.
        if (anahtar == null || e.getItemStack().m_41788_() || e.getToolTip().isEmpty()) return;
        e.getToolTip().set(0,
                Component.m_237115_(anahtar).m_130938_(e.getItemStack().m_41791_().getStyleModifier()));
    }

    @Mod.EventBusSubscriber(modid = "ordu", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class Kayit {
        @SubscribeEvent
        public static void kur(FMLClientSetupEvent e) {
            // enqueueWork defers the registration to the main client thread instead of running it
            // on the parallel setup thread.
            e.enqueueWork(() -> BayrakAg.istemciCarsi(CorevnaIstemci::guncelle));
        }

        /** Edinimi kapalı etiketli eşyaları yaratıcı sekmelerinden kaldırır. */
        @SubscribeEvent(priority = EventPriority.LOWEST)
        public static void yaraticiSekme(BuildCreativeModeTabContentsEvent e) {
            // LOWEST: diğer dinleyicilerin eklediği girdiler de kapsansın.
            MutableHashedLinkedMap<ItemStack, CreativeModeTab.TabVisibility> girdiler = e.getEntries();
            // Matches are collected first and removed afterwards, because removing entries from
            // the map while iterating it would break the iteration.
            ArrayList<ItemStack> kaldirilacaklar = new ArrayList<>();
            for (var girdi : girdiler) {
                if (girdi.getKey().m_204117_(CorevnaEsyalari.EDINIME_KAPALI)) kaldirilacaklar.add(girdi.getKey());
            }
            kaldirilacaklar.forEach(girdiler::remove);
        }
    }
}
