/*
 * Sells a border flag from country a to country b for COIN. dogrula checks the terms and fixes
 * which flag is sold. yururlugeAl moves the flag through the journal in ToprakIslemi, then the
 * price, then closes the document and clears the journal entry.
 */
package com.fennolor.ordu.diplomasi;

import com.fennolor.ordu.bayrak.Bayrak;
import com.fennolor.ordu.bayrak.BayrakYoneticisi;
import com.fennolor.ordu.bolge.Bolgeler;
import com.fennolor.ordu.veri.OrduVeri;

import net.minecraft.server.MinecraftServer;

/** Sınır bayrağını COIN karşılığında alıcı beyliğe devreden toprak satışı belgesi. */
final class ToprakBelgeleri implements Antlasmalar.Uygulama {
    static void kaydet() {
        Antlasmalar.uygula(BelgeTuru.TOPRAK, new ToprakBelgeleri());
    }

    @Override public String dogrula(MinecraftServer sunucu, Antlasma antlasma) {
        OrduVeri ordu = OrduVeri.al(sunucu);
        if (BarisBelgeleri.savasta(antlasma.a(), antlasma.b()))
            return "Savaş halindeki beylikler toprak satışı yapamaz.";
        // The document names the flag by its border number; its UUID is then stored under
        // devredilen, so that yururlugeAl acts on the same flag through ToprakIslemi.secili.
        Bayrak bayrak = ToprakIslemi.sinir(sunucu, antlasma.a(), antlasma.sayi("devredilen"));
        if (!BayrakYoneticisi.antlasmaylaDevredilebilir(bayrak, antlasma.a())
                || ToprakIslemi.teminatli(ordu, bayrak.kimlik, antlasma))
            return "Sahibine ait, saldırı veya teminat altında olmayan sınır bayrağını seç.";
        // The buyer must hold the price, and the seller's treasury must not overflow when it is
        // added.
        if (ordu.hazine(antlasma.b()) < antlasma.sayi("coin")
                || Long.MAX_VALUE - ordu.hazine(antlasma.a()) < antlasma.sayi("coin"))
            return "Satış bedeli için hazineler hazır değil.";
        antlasma.veri().m_128362_("devredilen", bayrak.kimlik);
        return null;
    }

    @Override public String yururlugeAl(MinecraftServer sunucu, Antlasma antlasma) {
        OrduVeri ordu = OrduVeri.al(sunucu);
        Bayrak bayrak = ToprakIslemi.secili(ordu, antlasma, "devredilen");
        if (bayrak == null || !ToprakIslemi.devret(sunucu, antlasma, bayrak, antlasma.b(), "satis"))
            return "Sınır bayrağı devredilemedi.";
        // On a failed payment the journal entry stays, so a later replay finds the flag already
        // with b and goes straight to payment.
        if (!ordu.hazineAktar(antlasma.b(), antlasma.a(), antlasma.sayi("coin")))
            return "Satış bedeli bekliyor.";
        Bolgeler.yenile(sunucu);
        Antlasmalar.kapat(sunucu, antlasma, Antlasma.Durum.TAMAMLANDI,
                "tamamlandı. Sınır bayrağı " + antlasma.sayi("coin") + " COIN karşılığı devredildi.", false);
        ToprakIslemi.bitir(sunucu, antlasma);
        return null;
    }
}
