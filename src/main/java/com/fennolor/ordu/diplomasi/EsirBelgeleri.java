/*
 * Validates and enacts FIDYE and TAKAS documents through one shared Antlasmalar.Uygulama instance,
 * and hands Antlasmalar the bulk captive return Esirler::topluIade. dogrula checks the captive in
 * "esir", and for TAKAS also the one in "esir2", against the parties and, for FIDYE, the coin
 * limits. yururlugeAl moves the coin, marks the captives, closes the document as TAMAMLANDI,
 * saves, and then applies each captive's outcome.
 */
package com.fennolor.ordu.diplomasi;

import com.fennolor.ordu.esir.Esirler;
import com.fennolor.ordu.veri.OrduVeri;

import net.minecraft.server.MinecraftServer;

final class EsirBelgeleri implements Antlasmalar.Uygulama {
    static void kaydet() {
        EsirBelgeleri islem = new EsirBelgeleri();
        Antlasmalar.uygula(BelgeTuru.FIDYE, islem);
        Antlasmalar.uygula(BelgeTuru.TAKAS, islem);
        Antlasmalar.esirIadesi(Esirler::topluIade);
    }

    @Override
    public String dogrula(MinecraftServer s, Antlasma b) {
        OrduVeri v = OrduVeri.al(s);
        Esirler.Esir esir = Esirler.bul(v, b.sayi("esir"));
        // The first captive must be held by side a and belong to side b. For TAKAS the second
        // captive must be the mirror case.
        if (!uygun(v, esir, b.a(), b.b())) return "Gönderenin elinde, diğer beyliğe bağlı bir esir seç.";
        if (b.tur() == BelgeTuru.TAKAS) {
            Esirler.Esir diger = Esirler.bul(v, b.sayi("esir2"));
            return uygun(v, diger, b.b(), b.a()) ? null
                    : "Karşı tarafın elinde, gönderen beyliğe bağlı bir esir seç.";
        }
        int coin = b.sayi("coin");
        // A player captive's ransom is capped at 50, so coin 60 is rejected while 50 passes. Coin
        // is paid from b's treasury into a's.
        if (esir.oyuncu() && coin > 50) return "Oyuncu fidyesi en fazla 50 COIN.";
        // Ödeyenin hazinesi yetmeli, alanın hazinesi taşmamalı.
        return coin <= v.hazine(b.b()) && coin <= Long.MAX_VALUE - v.hazine(b.a())
                ? null : "Fidye için hazineler hazır değil.";
    }

    private static boolean uygun(OrduVeri v, Esirler.Esir e, String tutan, String sahip) {
        // Expiry is checked against both the economic day and the current wall-clock time.
        return e != null && e.aktif() && !e.suresiDoldu(v.ekonomikGun(), System.currentTimeMillis())
                && e.tutan().equals(tutan) && e.sahip().equals(sahip);
    }

    @Override
    public String yururlugeAl(MinecraftServer s, Antlasma b) {
        OrduVeri v = OrduVeri.al(s);
        Esirler.Esir esir = Esirler.bul(v, b.sayi("esir"));
        boolean fidye = b.tur() == BelgeTuru.FIDYE;
        Esirler.Esir diger = fidye ? null : Esirler.bul(v, b.sayi("esir2"));
        // Payment happens before any captive is marked, so a failed transfer returns early and
        // leaves the captives and the document untouched.
        if (fidye && !v.hazineAktar(b.b(), b.a(), b.sayi("coin")))
            return "Fidye ödenemedi.";

        Esirler.isaretle(s, esir);
        if (diger != null) Esirler.isaretle(s, diger);
        Antlasmalar.kapat(s, b, Antlasma.Durum.TAMAMLANDI,
                fidye ? "ödendi. Esir salıverildi." : "tamamlandı. İki esir de salıverildi.", false);
        Esirler.kaydaYaz(s, v);
        Esirler.sonucuUygula(s, esir, fidye ? "Fidye" : "Takas");
        if (diger != null) Esirler.sonucuUygula(s, diger, "Takas");
        return null;
    }
}
