/*
 * Tests the tribute documents that one country offers another, driven through the Konsol harness
 * by chat commands and ticks. The first test runs a document from its rejected and accepted
 * requests through daily installments to a breach, checking each country's treasury along the way.
 * The second crafts the blank document item, then checks who may open it once it is linked to a
 * draft.
 */
package com.fennolor.ordu.ekonomi;

import static com.fennolor.ordu.Konsol.iceriyor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fennolor.ordu.Konsol;
import com.fennolor.ordu.diplomasi.AntlasmaBelgesi;
import com.fennolor.ordu.veri.OrduVeri;

import java.io.IOException;
import java.nio.file.Path;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** /ordu harac: tribute offered, accepted and paid on economic days; the blank document item and its recipe. */
class HaracTest {
    @Test
    void haracIstenirKabulEdilirVeOdenir(@TempDir Path dizin) throws IOException {
        // An economic day lasts 1200 ticks here, so each "tick 1200" is one day and "tick 3600" is
        // three.
        Konsol.sunucuAyari(dizin, "ordu-server.toml", "[ekonomi]\noyunGunuTick = 1200\n");
        try (Konsol k = new Konsol(dizin)) {
            // Only rum's treasury gets coins; it holds 100 before the first installment, since it
            // ends at 70 after paying 30.
            k.run("ali team turk", "veli team rum", "veli give lightmanscurrency:coin_gold 1", "veli /ordu hazine yatir");
            // In order: a request before the war is refused, the countries become enemies, 501
            // exceeds the 1–500 range, a valid request creates document #1, a repeat is refused as
            // a duplicate, accepting while naming frank is refused, and the listing shows #1 still
            // as an offer.
            iceriyor(k.yazi("ali /ordu harac iste rum 30 7", "relation turk rum enemy", "ali /ordu harac iste rum 501 7",
                            "ali /ordu harac iste rum 30 7", "ali /ordu harac iste rum 30 7", "veli /ordu harac kabul frank",
                            "veli /ordu harac"),
                    "[ali] [Ordu] ✖ Haraç için iki beylik savaşta olmalı.",
                    "[ali] [Ordu] ✖ Haraç 1–500 COIN ve 1–30 gün aralığında olmalı.",
                    "[veli] [Ordu] turk gönderdi · Haraç belgesi #1", "[ali] [Ordu] ✖ Bu iki beylik için mevcut haraç belgesi var.",
                    "[veli] [Ordu] ✖ Haraç teklifini beylik lideri kabul edebilir.", "[veli]   [Haraç belgesi #1]   turk: Teklif");
            // Accepting while naming the offering country, turk, puts the document in force, and
            // ali is told.
            iceriyor(k.yazi("veli /ordu harac kabul turk"), "[ali] [Ordu] Haraç belgesi #1 yürürlüğe girdi.");
            // turk made no deposit, so any later balance comes only from installments.
            assertEquals(0, OrduVeri.al(k.server).hazine("turk"));
            // One installment a day; the fourth cannot be paid, a day of grace, then the breach.
            iceriyor(k.yazi("tick 1200"), "[veli] [Ordu] Haraç belgesi #1 30 COIN ödendi. Kalan taksit 6.");
            // Day 1 moves 30 from rum to turk: 100 − 30 = 70.
            assertEquals(30, OrduVeri.al(k.server).hazine("turk"));
            assertEquals(70, OrduVeri.al(k.server).hazine("rum"));
            // Days 2 and 3 pay, leaving rum 100 − 90 = 10, so the 30 due on day 4 cannot be paid
            // and day 5 becomes the last payment day.
            iceriyor(k.yazi("tick 3600"), "[ali] [Ordu] ⚠ Haraç belgesi #1 ödenemedi. Son ödeme günü 5.");
            // Day 5 passes unpaid: the document is breached and leaves the listing, and no
            // collateral moves.
            iceriyor(k.yazi("tick 1200", "ali /ordu harac"), "[ali] [Ordu] ⚠ Haraç belgesi #1 ihlal edildi. Teminat devri gerçekleşmedi.",
                    "[ali]   Bu görünümde belge yok.");
            // turk keeps the three paid installments, 3 × 30 = 90.
            assertEquals(90, OrduVeri.al(k.server).hazine("turk"));
        }
    }

    @Test
    void bosBelgeTarifVeKullanim(@TempDir Path dizin) {
        // No server config is written, so this test runs on the default settings.
        try (Konsol k = new Konsol(dizin)) {
            k.dunyaya("ali", "can");
            k.run("ali team turk", "veli team rum", "can team frank", "ali give minecraft:paper", "ali give minecraft:ink_sac",
                    "ali give minecraft:string", "ali craft ordu:antlasma_belgesi", "ali hold ordu:antlasma_belgesi");
            // The crafted document, now held in the main hand, is kept so a copy can be handed to
            // can later.
            ItemStack kagit = k.oyuncu("ali").m_21205_();
            assertTrue(AntlasmaBelgesi.bos(kagit));
            // Crafting uses up all three ingredients: no paper, ink sac or string is left in the
            // inventory.
            assertTrue(k.oyuncu("ali").m_150109_().f_35974_.stream()
                    .noneMatch(s -> ForgeRegistries.ITEMS.getKey(s.m_41720_()).m_135815_().matches("paper|ink_sac|string")));
            iceriyor(k.yazi("ali use"), "[ali] [Ordu] Boş antlaşma belgesi. [Taslak hazırla]");
            // Drafting an alliance with rum links the held paper, so using it again opens a book
            // screen for document #1.
            iceriyor(k.yazi("ali /ordu diplomasi hazirla ittifak rum", "ali use"), "[client] screen BookViewScreen İttifak belgesi #1");
            // The linked paper handed to a third country's leader does not open.
            k.oyuncu("can").m_150109_().m_36054_(kagit.m_41777_());
            iceriyor(k.yazi("can hold ordu:antlasma_belgesi", "can use"), "[can] [Ordu] ✖ Bu belgeyi açma yetkin yok.");
        }
    }
}
