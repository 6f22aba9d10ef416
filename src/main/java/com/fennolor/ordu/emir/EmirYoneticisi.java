/*
 * Keeps at most one active order per group in a static insertion-ordered map and advances the
 * orders from the server tick. baslat replaces a group's previous order and releases it first,
 * while bitir, elleEmir and hareketleriBitir remove orders through birak or elleBirak. Camp orders
 * (KampEmri) are mirrored into OrduVeri: they are saved when started, deleted when they end
 * through this class, and reloaded into the map when the server starts. On shutdown only march and
 * ship orders are released, so saved camps survive. Every tenth server tick, each order's isle
 * runs, and orders that return false or throw are dropped.
 */
package com.fennolor.ordu.emir;

import com.fennolor.ordu.Mesaj;
import com.fennolor.ordu.OrduMod;
import com.fennolor.ordu.veri.OrduVeri;
import com.talhanation.recruits.entities.AbstractRecruitEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/** Etkin emirleri taşır ve sunucu tick'inde motoru besler. */
public final class EmirYoneticisi {

    /**
     * Keyed by group UUID, so putting a second order for the same group replaces the first.
     * Ticking follows insertion order.
     */
    private static final Map<UUID, Emir> AKTIF = new LinkedHashMap<>();
    /**
     * Counts END-phase ticks. Only every tenth one advances the orders, which is why each order's
     * yas grows by 10 per pass.
     */
    private static int sayac;

    private EmirYoneticisi() {}

    /** Grubun eski emrini bırakıp yenisini başlatır; kamp emirleri kalıcı olarak kaydedilir. */
    public static void baslat(Emir yeni) {
        // The old order is removed and released, and its camp record deleted, before the new one
        // is stored. The data is reached through the new order's seviye.
        Emir eski = AKTIF.remove(yeni.grup);
        if (eski != null) {
            eski.birak();
            if (eski instanceof KampEmri k) {
                OrduVeri.al(yeni.seviye().m_7654_()).kampSil(k.kampKimligi());
            }
        }
        // Stored before yeni.baslat runs, so aktif(grup) already returns the new order during its
        // start.
        AKTIF.put(yeni.grup, yeni);
        yeni.baslat();
        if (yeni instanceof KampEmri k) OrduVeri.al(yeni.seviye().m_7654_()).kampKaydet(k.kayit());
    }

    @Nullable
    public static Emir aktif(UUID grup) {
        return AKTIF.get(grup);
    }

    /** Emri bırakır, kamp ise kalıcı kaydı da siler. */
    public static boolean bitir(UUID grup) {
        // Returns false when the group has no order. Otherwise it releases through birak rather
        // than elleBirak.
        Emir e = AKTIF.remove(grup);
        if (e == null) return false;
        e.birak();
        if (e instanceof KampEmri k)
            OrduVeri.al(e.seviye().m_7654_()).kampSil(k.kampKimligi());
        return true;
    }

    public static Collection<Emir> hepsi() {
        // A read-only view backed by the live map, so it shows later changes. Starting or ending
        // orders while iterating it can break the iteration.
        return Collections.unmodifiableCollection(AKTIF.values());
    }

    /**
     * Listedeki askerlerden birini içeren her emri elle bırakılmış sayarak sonlandırır
     * ve tabur sahibine bırakılan emri bildirir.
     */
    public static void elleEmir(Collection<AbstractRecruitEntity> liste) {
        // Groups are collected first and ended afterwards, because ending removes entries from
        // AKTIF while the loop walks its values. The set ends an order only once even when several
        // listed recruits belong to it.
        Set<UUID> gruplar = new HashSet<>();
        for (AbstractRecruitEntity a : liste) {
            for (Emir e : AKTIF.values()) {
                if (e.icerir(a.m_20148_())) gruplar.add(e.grup);
            }
        }
        for (UUID g : gruplar) {
            Emir e = AKTIF.get(g);
            if (e == null) continue;
            // The status text is read before the order is ended, so the message names the order as
            // it was.
            String ad = e.durum();
            bitirSessiz(g);
            e.sahibe(Mesaj.bilgi(e.taburAdi + " yeni bir emir aldı; \"" + ad + "\" bırakıldı."));
        }
    }

    /** Emri elle bırakılmış olarak sonlandırır; kampsa bayrağı kaldırır ve kaydı siler. */
    private static void bitirSessiz(UUID grup) {
        // Unlike bitir, this uses elleBirak and also takes down the camp's flag.
        Emir e = AKTIF.remove(grup);
        if (e == null) return;
        e.elleBirak();
        if (e instanceof KampEmri k) {
            k.bayragiKaldir();
            OrduVeri.al(e.seviye().m_7654_()).kampSil(k.kampKimligi());
        }
    }

    /** Bir oyuncunun tüm yürüyüş ve gemi emirlerini bırakır. */
    public static void hareketleriBitir(UUID sahip) {
        // Only this owner's march and ship orders are collected, into a list first, because bitir
        // removes entries from AKTIF. Camps and other order types keep running.
        List<UUID> gruplar = AKTIF.values().stream()
                .filter(e -> e.sahip.equals(sahip)
                        && (e instanceof YuruyusEmri || e instanceof GemiEmri))
                .map(e -> e.grup).toList();
        gruplar.forEach(EmirYoneticisi::bitir);
    }

    @SubscribeEvent
    public static void tick(TickEvent.ServerTickEvent olay) {
        // Without the phase check the body would run twice per server tick.
        if (olay.phase != TickEvent.Phase.END) return;
        // With sayac at 10, 20, 30 the body runs, so there is one pass every 10 ticks.
        if (++sayac % 10 != 0) return;

        // An explicit iterator lets finished orders be removed with it.remove() during the loop.
        Iterator<Map.Entry<UUID, Emir>> it = AKTIF.entrySet().iterator();
        List<Emir> biten = new ArrayList<>();
        while (it.hasNext()) {
            Emir e = it.next().getValue();
            boolean devam;
            try {
                e.yas += 10;
                devam = e.isle();
            } catch (Exception ex) {
                OrduMod.LOG.error("Ordu emri hata verdi: {}", e.durum(), ex);
                devam = false; // hata veren emri sonlandır
            }
            if (!devam) {
                it.remove();
                biten.add(e);
            }
        }
        // Cleanup runs only after the loop. Only march, ship and camp orders get birak here; other
        // types, such as HilalEmri, are dropped without it.
        for (Emir e : biten) {
            if (e instanceof YuruyusEmri || e instanceof GemiEmri) e.birak();
            if (e instanceof KampEmri k) {
                k.birak();
                OrduVeri.al(e.seviye().m_7654_()).kampSil(k.kampKimligi());
            }
        }
    }

    @SubscribeEvent
    public static void sunucuBasladi(ServerStartedEvent olay) {
        // Leftover orders are cleared, then camps are rebuilt from saved records. Records for
        // which yukle returns null are skipped.
        AKTIF.clear();
        MinecraftServer s = olay.getServer();
        for (KampEmri.Kayit k : OrduVeri.al(s).kamplar()) {
            KampEmri e = KampEmri.yukle(s, k);
            if (e != null) AKTIF.put(e.grup, e);
        }
        com.fennolor.ordu.OrduMod.LOG.info("Ordu: {} kamp yüklendi.", AKTIF.size());
    }

    @SubscribeEvent
    public static void sunucuDuruyor(ServerStoppingEvent olay) {
        // Kampları sileme — diskten geri yüklenecekler; yalnız kalıcı etkileri bırak.
        for (Emir e : AKTIF.values()) {
            if (e instanceof YuruyusEmri || e instanceof GemiEmri) e.birak();
        }
        AKTIF.clear();
    }
}
