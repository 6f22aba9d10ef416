/*
 * Journals border-flag transfers made by documents in the toprakIslemleri section of the army
 * data, keyed by the document's UUID. devret writes the entry before moving the flag, and bitir
 * removes it once the document is settled. toparla replays entries left behind, so a transfer
 * survives a stop between the flag move and the rest of the document's work. sinir, teminatli and
 * secili are lookups used while choosing and checking flags.
 */
package com.fennolor.ordu.diplomasi;

import com.fennolor.ordu.OrduMod;
import com.fennolor.ordu.bayrak.Bayrak;
import com.fennolor.ordu.bayrak.BayrakYoneticisi;
import com.fennolor.ordu.bolge.Bolgeler;
import com.fennolor.ordu.veri.OrduVeri;

import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;

/** Sınır bayrağı devirlerinin bekleyen işlem kayıtlarını yönetir. */
final class ToprakIslemi {
    private ToprakIslemi() {}

    /**
     * Returns the country's border flag with the given number, or null for numbers below 1 or when
     * nothing matches.
     */
    static Bayrak sinir(MinecraftServer sunucu, String ulke, int no) {
        if (no < 1) return null;
        return BayrakYoneticisi.ulkeBayraklari(sunucu, ulke).stream()
                .filter(bayrak -> bayrak.tur == Bayrak.Tur.SINIR && bayrak.no == no)
                .findFirst().orElse(null);
    }

    /**
     * True when any active HARAC document other than haric holds this flag as its teminat.
     */
    static boolean teminatli(OrduVeri ordu, UUID bayrak, Antlasma haric) {
        return Antlasmalar.hepsi(ordu).stream().anyMatch(antlasma -> antlasma.tur() == BelgeTuru.HARAC
                && antlasma.aktif() && (haric == null || antlasma.no() != haric.no())
                && antlasma.veri().m_128403_("teminat") && bayrak.equals(antlasma.veri().m_128342_("teminat")));
    }

    /**
     * Repeatable per document: the first call records the flag, old owner, receiver and purpose
     * and saves, and a repeat call skips that step. It returns true at once when the flag already
     * belongs to alan, which lets a replay after the move succeed; if the move fails, the entry is
     * removed.
     */
    static boolean devret(MinecraftServer sunucu, Antlasma antlasma, Bayrak bayrak,
                          String alan, String amac) {
        OrduVeri ordu = OrduVeri.al(sunucu);
        CompoundTag islemler = Bolgeler.bolum(ordu, "toprakIslemleri");
        String kimlik = antlasma.kimlik().toString();
        CompoundTag islem = islemler.m_128469_(kimlik);
        if (!islem.m_128403_("bayrak")) {
            // Checked only when the entry is first written, since on a replay the flag may already
            // belong to the receiver.
            if (!BayrakYoneticisi.antlasmaylaDevredilebilir(bayrak, bayrak.ulke)) return false;
            islem.m_128362_("belge", antlasma.kimlik());
            islem.m_128362_("bayrak", bayrak.kimlik);
            islem.m_128359_("eski", bayrak.ulke);
            islem.m_128359_("alan", alan);
            islem.m_128359_("amac", amac);
            islemler.m_128365_(kimlik, islem);
            ordu.m_77762_(); sunucu.m_129783_().m_8895_().m_78151_();
        }
        if (alan.equals(bayrak.ulke)
                || BayrakYoneticisi.devret(sunucu, bayrak, alan)) return true;
        islemler.m_128473_(kimlik);
        ordu.m_77762_();
        return false;
    }

    static void bitir(MinecraftServer sunucu, Antlasma antlasma) {
        OrduVeri ordu = OrduVeri.al(sunucu);
        Bolgeler.bolum(ordu, "toprakIslemleri").m_128473_(antlasma.kimlik().toString());
        ordu.m_77762_();
    }

    static void toparla(MinecraftServer sunucu) {
        OrduVeri ordu = OrduVeri.al(sunucu);
        CompoundTag liste = Bolgeler.bolum(ordu, "toprakIslemleri");
        // Iterates a copy of the keys because devret and bitir may remove entries during the loop.
        for (String id : Set.copyOf(liste.m_128431_())) {
            CompoundTag islem = liste.m_128469_(id);
            Antlasma antlasma = Antlasmalar.bul(ordu, islem.m_128342_("belge"));
            Bayrak bayrak = ordu.bayrak(islem.m_128342_("bayrak"));
            // Entries whose document is gone or whose type has no handler are left in place.
            if (antlasma == null) continue;
            String amac = islem.m_128461_("amac");
            Antlasmalar.Uygulama uygulama = Antlasmalar.uygulama(antlasma.tur());
            if (uygulama == null) continue;
            // A collateral transfer closes the document as violated whether or not the flag moved,
            // and the entry is dropped either way. Other purposes rerun the document's yururlugeAl
            // only when the flag still exists; a failure is just logged.
            if (amac.equals("teminat")) {
                boolean tamam = bayrak != null && devret(sunucu, antlasma, bayrak,
                        islem.m_128461_("alan"), amac);
                Antlasmalar.kapat(sunucu, antlasma, Antlasma.Durum.IHLAL, tamam
                        ? "ihlal edildi. Teminat bayrağı devredildi." : "ihlal edildi. Teminat devri tamamlanamadı.", true);
                bitir(sunucu, antlasma);
            } else if (bayrak != null) {
                String hata = uygulama.yururlugeAl(sunucu, antlasma);
                if (hata != null) OrduMod.LOG.error("Belge {} toprak işlemi bekliyor: {}", antlasma.no(), hata);
            }
        }
    }

    static boolean bekliyor(OrduVeri ordu, Antlasma antlasma) {
        return Bolgeler.bolum(ordu, "toprakIslemleri").m_128441_(antlasma.kimlik().toString());
    }

    static Bayrak secili(OrduVeri ordu, Antlasma antlasma, String alan) {
        return antlasma.veri().m_128403_(alan) ? ordu.bayrak(antlasma.veri().m_128342_(alan)) : null;
    }
}
