/*
 * Tests land documents on a live console server: rum sells its border flag to turk under a land
 * transfer document, then turk pledges it as security for a tribute it cannot pay. sinirSahibi
 * reads the owner of the first border flag in saved data. veli plants the only border flag, so
 * sinirSahibi follows that flag through both transfers.
 */
package com.fennolor.ordu.diplomasi;

import static com.fennolor.ordu.Konsol.iceriyor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fennolor.ordu.Konsol;
import com.fennolor.ordu.bayrak.Bayrak;
import com.fennolor.ordu.veri.OrduVeri;

import java.io.IOException;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Land documents: a border flag sold for COIN, and a border flag pledged for tribute and taken on breach. */
class ToprakTest {
    private static String sinirSahibi(Konsol k) {
        return OrduVeri.al(k.server).bayraklar().stream().filter(b -> b.tur == Bayrak.Tur.SINIR).findFirst().orElseThrow().ulke;
    }

    @Test
    void sinirBayragiSatilirVeTeminatAlinir(@TempDir Path dizin) throws IOException {
        // The bayrak section sets two border-flag limits to zero for the border flag veli plants
        // below.
        Konsol.sunucuAyari(dizin, "ordu-server.toml", "[ekonomi]\noyunGunuTick = 1200\n[bayrak]\nsinirBeklemeSaat = 0\nsinirNufus = 0\n");
        try (Konsol k = new Konsol(dizin)) {
            k.dunyaya("ali", "veli");
            // veli plants his main flag at x 300 and the border flag 600 blocks east, while ali's
            // main flag stands far off at x −1500. veli drafts the land document naming flag 2 as
            // the flag to transfer.
            k.run("ali team turk", "veli team rum", "veli move 300 64 300", "veli give lightmanscurrency:coin_gold 5",
                    "veli /ordu bayrak dik ana", "veli /ordu hazine yatir", "veli move 900 64 300", "veli /ordu bayrak dik sinir",
                    "ali move -1500 64 300", "ali give lightmanscurrency:coin_gold 3", "ali /ordu bayrak dik ana",
                    "veli give ordu:antlasma_belgesi", "veli hold ordu:antlasma_belgesi", "veli /ordu diplomasi hazirla toprak turk",
                    "veli /ordu diplomasi sart 1 devredilen 2");
            // Flag 2 is refused when sending, while flag 1, the border flag, is accepted; after
            // both signatures the flag passes to turk for 40 COIN.
            iceriyor(k.yazi("veli /ordu diplomasi gonder 1", "veli /ordu diplomasi sart 1 devredilen 1", "veli /ordu diplomasi gonder 1",
                            "ali /ordu diplomasi muhurle 1 1", "veli /ordu diplomasi muhurle 1 1"),
                    "[veli] [Ordu] ✖ Sahibine ait, saldırı veya teminat altında olmayan sınır bayrağını seç.",
                    "[ali] [Ordu] Toprak devri belgesi #1 tamamlandı. Sınır bayrağı 40 COIN karşılığı devredildi.");
            assertEquals("turk", sinirSahibi(k));
            assertEquals(20, OrduVeri.al(k.server).hazine("turk"));
            // turk pledges the flag for a tribute it cannot pay: a day of grace, then rum takes the flag.
            k.run("relation turk rum enemy", "veli give ordu:antlasma_belgesi", "veli hold ordu:antlasma_belgesi",
                    "veli /ordu diplomasi hazirla harac turk", "veli /ordu diplomasi sart 2 teminat 1",
                    "veli /ordu diplomasi sart 2 coin 500", "veli /ordu diplomasi gonder 2", "ali /ordu diplomasi muhurle 2 1",
                    "veli /ordu diplomasi muhurle 2 1");
            // 2400 ticks are two 1200-tick days. The first unpaid day makes day 2 the last payment
            // day, and missing that breaches the document and hands the pledged flag to rum.
            iceriyor(k.yazi("tick 2400"), "[ali] [Ordu] ⚠ Haraç belgesi #2 ödenemedi. Son ödeme günü 2.",
                    "[ali] [Ordu] ⚠ Haraç belgesi #2 ihlal edildi. Teminat bayrağı devredildi.");
            assertEquals("rum", sinirSahibi(k));
        }
    }
}
