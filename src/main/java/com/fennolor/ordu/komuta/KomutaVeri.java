/*
 * Queues warnings for players who are offline and shows them all at their next login. Entries are
 * keyed by lowercased player name, so the names used by haberVer and the login profile name match
 * regardless of case. Every change marks the data for saving, and the queue is persisted as a
 * compound of string lists.
 */
package com.fennolor.ordu.komuta;

import com.fennolor.ordu.Mesaj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Çevrimdışı oyuncular için bekleyen bildirimler; oyuncu girince hep birden gösterilir.
 */
@Mod.EventBusSubscriber(modid = "ordu")
public final class KomutaVeri extends SavedData {

    /** Bir oyuncu için en fazla bu kadar bekleyen ihbar; fazlası en eskiden silinir. */
    private static final int AZAMI = 20;

    /** oyuncu adı (küçük harf) → bildirimler */
    private final Map<String, List<String>> haberler = new HashMap<>();

    /**
     * Stored in a single level's data storage under "ordu_komuta", so there is one queue for the
     * whole server.
     */
    static KomutaVeri al(MinecraftServer s) {
        return s.m_129783_().m_8895_().m_164861_(KomutaVeri::oku, KomutaVeri::new, "ordu_komuta");
    }

    void ekle(String oyuncu, String metin) {
        List<String> l = haberler.computeIfAbsent(oyuncu.toLowerCase(Locale.ROOT), k -> new ArrayList<>());
        // On the 21st warning the oldest one (index 0) is dropped, keeping the newest 20.
        l.add(metin);
        while (l.size() > AZAMI) l.remove(0);
        m_77762_();
    }

    @SubscribeEvent
    public static void giris(PlayerEvent.PlayerLoggedInEvent e) {
        if (!(e.getEntity() instanceof ServerPlayer p)) return;
        KomutaVeri v = al(p.f_8924_);
        // Removing the entry means each warning is shown only once. Data is marked dirty only if
        // something was actually waiting.
        List<String> l = v.haberler.remove(p.m_36316_().getName().toLowerCase(Locale.ROOT));
        if (l == null || l.isEmpty()) return;
        v.m_77762_();
        p.m_213846_(Mesaj.baslik("Sen yokken"));
        for (String s : l) p.m_213846_(Mesaj.satir(s));
    }

    private static KomutaVeri oku(CompoundTag t) {
        KomutaVeri v = new KomutaVeri();
        CompoundTag h = t.m_128469_("haberler");
        for (String ad : h.m_128431_()) {
            List<String> l = new ArrayList<>();
            // Keys are restored as saved; they were already lowercased when added.
            for (Tag s : h.m_128437_(ad, Tag.TAG_STRING)) l.add(s.m_7916_());
            v.haberler.put(ad, l);
        }
        return v;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag t) {
        CompoundTag h = new CompoundTag();
        haberler.forEach((ad, l) -> {
            ListTag lt = new ListTag();
            l.forEach(s -> lt.add(StringTag.m_129297_(s)));
            h.m_128365_(ad, lt);
        });
        t.m_128365_("haberler", h);
        return t;
    }
}
