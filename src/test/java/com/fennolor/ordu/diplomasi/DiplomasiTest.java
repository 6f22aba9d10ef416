/*
 * Drives a console-backed server through /ordu diplomasi commands and checks both the chat lines
 * players receive and the stored state of numbered documents. Each test starts from basla, where
 * turk and rum each have one member and turk's member holds a blank document. Each test then walks
 * documents through draft, offer, counter-offer, signing, expiry, termination and closure. State
 * carries from one command to the next inside a test, so the assertions depend on the order of the
 * run and yazi calls. One game day is 1200 ticks, which fixes how many ticks each expiry check
 * needs.
 */
package com.fennolor.ordu.diplomasi;

import static com.fennolor.ordu.Konsol.iceriyor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fennolor.ordu.Konsol;
import com.fennolor.ordu.veri.OrduVeri;
import com.talhanation.recruits.FactionEvents;
import com.talhanation.recruits.world.RecruitsDiplomacyManager.DiplomacyStatus;

import java.io.IOException;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** /ordu diplomasi: documents from the blank paper to the archive, and the rules of each step. */
class DiplomasiTest {
    /**
     * Writes the config with a 1200-tick game day before the Konsol starts, then puts ali in turk
     * and veli in rum as first members, and gives ali the blank document that hazirla requires;
     * veli, without one, is refused in the second test.
     */
    private static Konsol basla(Path dizin) throws IOException {
        Konsol.sunucuAyari(dizin, "ordu-server.toml", "[ekonomi]\noyunGunuTick = 1200\n");
        Konsol k = new Konsol(dizin);
        k.run("ali team turk", "veli team rum", "ali give ordu:antlasma_belgesi");
        return k;
    }

    /**
     * Reads the state straight from saved data rather than chat, so the check holds even where no
     * message is printed.
     */
    private static Antlasma.Durum durum(Konsol k, int no) {
        return Antlasmalar.bul(OrduVeri.al(k.server), no).durum();
    }

    @Test
    void barisBelgesiTaslaktanArsive(@TempDir Path dizin) throws IOException {
        try (Konsol k = basla(dizin)) {
            // Making the countries enemies lets the peace document turn them neutral later; the
            // deposited gold coin puts 100 COIN in turk's treasury, as the 70 + 30 split after
            // payment shows.
            k.run("relation turk rum enemy", "ali give lightmanscurrency:coin_gold 1", "ali /ordu hazine yatir");
            // sart takes the document number, the term and its value; the draft is revision 1 and
            // shows its price with a change button.
            iceriyor(k.yazi("ali /ordu diplomasi hazirla baris rum", "ali /ordu diplomasi sart 1 coin 30"),
                    "[ali] ━━ Barış belgesi #1 ━━", "[ali]   Durum: Taslak · revizyon 1", "[ali]   Bedel: 30 COIN [Değiştir]");
            // Preparing writes the draft onto the held item, so it no longer counts as a blank
            // document.
            assertFalse(AntlasmaBelgesi.bos(k.oyuncu("ali").m_21205_()));
            // muhurle takes the document number and the revision being signed; rum's leader signs
            // first and turk is told, but one signature does not put the document in force.
            iceriyor(k.yazi("ali /ordu diplomasi gonder 1", "veli /ordu diplomasi gelen", "veli /ordu diplomasi muhurle 1 1"),
                    "[veli] [Ordu] turk gönderdi · Barış belgesi #1", "[veli]   [Barış belgesi #1]   turk: Teklif",
                    "[ali] [Ordu] rum imzaladı · Barış belgesi #1");
            // The second signature puts it in force, and at that moment the 30 COIN price moves
            // from turk's 100 to rum's empty treasury.
            iceriyor(k.yazi("ali /ordu diplomasi muhurle 1 1"), "[veli] [Ordu] Barış belgesi #1 yürürlüğe girdi.");
            assertEquals(70, OrduVeri.al(k.server).hazine("turk"));
            assertEquals(30, OrduVeri.al(k.server).hazine("rum"));
            // Coming into force also ends the enmity between the two countries in the recruits
            // diplomacy manager.
            assertEquals(DiplomacyStatus.NEUTRAL, FactionEvents.recruitsDiplomacyManager.getRelation("rum", "turk"));
            // 8399 ticks after signing, the peace still holds; one more tick makes 8400, seven
            // 1200-tick days, and it expires and shows in the archive as expired.
            k.run("tick 8399");
            assertEquals(Antlasma.Durum.YURURLUKTE, durum(k, 1));
            iceriyor(k.yazi("tick 1", "ali /ordu diplomasi arsiv"), "[ali] [Ordu] Barış belgesi #1 süresi doldu.",
                    "[ali]   [Barış belgesi #1]   rum: Süresi doldu");
        }
    }

    @Test
    void taslakTeklifVeImzaKurallari(@TempDir Path dizin) throws IOException {
        try (Konsol k = basla(dizin)) {
            // hasan and mehmet join as second members, so they are not leaders; frank is a third
            // country that is not a party to the document.
            k.run("hasan team rum", "mehmet team turk", "can team frank");
            // One refusal per call: mehmet is not turk's leader, veli holds no blank document,
            // turk cannot address itself, and anlasma is not a document type.
            iceriyor(k.yazi("mehmet /ordu diplomasi hazirla saldirmazlik rum", "veli /ordu diplomasi hazirla saldirmazlik turk",
                            "ali /ordu diplomasi hazirla saldirmazlik turk", "ali /ordu diplomasi hazirla anlasma rum"),
                    "[mehmet] [Ordu] ✖ Belgeyi beylik lideri hazırlayabilir.", "[veli] [Ordu] ✖ Elinde boş antlaşma belgesi olmalı.",
                    "[ali] [Ordu] ✖ Başka bir oyuncu beyliği seç.", "[ali] [Ordu] ✖ Belge türünü seç.");
            k.run("ali /ordu diplomasi hazirla saldirmazlik rum");
            // Drafts are hidden from everyone but their author, and documents from third
            // countries, so veli and can both get not found. A 31-day term is refused for this
            // type, so the draft keeps its 7-day term. Once the draft is sent, ali as sender
            // cannot make a counter-offer.
            iceriyor(k.yazi("veli /ordu diplomasi goster 1", "ali /ordu diplomasi sart 1 sure 31", "ali /ordu diplomasi gonder 1",
                            "veli /ordu diplomasi sart 1 sure 3", "can /ordu diplomasi goster 1", "ali /ordu diplomasi karsi_teklif 1"),
                    "[veli] [Ordu] ✖ Belge bulunamadı.", "[ali] [Ordu] ✖ Bu şart veya değer belge türüne uygun değil.",
                    "[veli] [Ordu] ✖ Şartlar yalnız kendi taslağında değişir.", "[can] [Ordu] ✖ Belge bulunamadı.",
                    "[ali] [Ordu] ✖ Karşı teklifi yalnız teklifin muhatabı hazırlayabilir.", "[ali]   Süre: 7 gün");
            // The counter-offer raises the revision to 2 and makes the draft veli's, so his 3-day
            // term is accepted; signing the stale revision 1 is refused.
            iceriyor(k.yazi("veli /ordu diplomasi karsi_teklif 1", "veli /ordu diplomasi sart 1 sure 3", "veli /ordu diplomasi gonder 1",
                            "ali /ordu diplomasi muhurle 1 1"),
                    "[ali] [Ordu] Saldırmazlık belgesi #1 karşı teklif için düzenleniyor.", "[veli]   Durum: Karşı teklif · revizyon 2",
                    "[ali] [Ordu] ✖ Belgenin güncel teklifini açıp imzala.");
            // The side that signed changes leader before the other signs: both must sign again.
            iceriyor(k.yazi("veli /ordu diplomasi muhurle 1 2", "veli team frank", "ali /ordu diplomasi muhurle 1 2"),
                    "[ali] [Ordu] ✖ Lider değişti. İki tarafın güncel lideri yeniden imzalamalı.");
            // The leader change voids veli's signature, so the document stays a counter-offer
            // until hasan, rum's new leader, and ali both sign revision 2.
            assertEquals(Antlasma.Durum.KARSI_TEKLIF, durum(k, 1));
            iceriyor(k.yazi("hasan /ordu diplomasi muhurle 1 2", "ali /ordu diplomasi muhurle 1 2"),
                    "[hasan] [Ordu] Saldırmazlık belgesi #1 yürürlüğe girdi.");
            // No ticks have passed, so the 3-day term ends on day 3; the 3600th tick below ends
            // it.
            assertEquals(3, Antlasmalar.bul(OrduVeri.al(k.server), 1).bitis());

            // Each alliance document, #2 and #3, needs a fresh blank document in ali's hand; both
            // are sent to rum.
            k.run("ali give ordu:antlasma_belgesi", "ali hold ordu:antlasma_belgesi", "ali /ordu diplomasi hazirla ittifak rum",
                    "ali give ordu:antlasma_belgesi", "ali hold ordu:antlasma_belgesi", "ali /ordu diplomasi hazirla ittifak rum",
                    "ali /ordu diplomasi gonder 2", "ali /ordu diplomasi gonder 3");
            // The receiver cannot withdraw an offer but can reject it, which tells the sender.
            iceriyor(k.yazi("hasan /ordu diplomasi geri_cek 2", "hasan /ordu diplomasi reddet 2"),
                    "[hasan] [Ordu] ✖ Belge bu işleme uygun değil.", "[ali] [Ordu] İttifak belgesi #2 reddedildi.");
            // An unsigned offer lapses at 3600 ticks, three game days, the same mark at which
            // nonaggression #1 expires.
            k.run("tick 3599");
            assertEquals(Antlasma.Durum.TEKLIF, durum(k, 3));
            iceriyor(k.yazi("tick 1"), "[ali] [Ordu] İttifak belgesi #3 için imza süresi doldu.",
                    "[ali] [Ordu] Saldırmazlık belgesi #1 süresi doldu.");
        }
    }

    @Test
    void saldirmazlikAteskesIttifakVeDagilma(@TempDir Path dizin) throws IOException {
        try (Konsol k = basla(dizin)) {
            // ali's deposit gives turk 100 COIN, and both leaders sign the nonaggression document
            // into force before anyone tries to end it.
            k.run("can team frank", "ali give lightmanscurrency:coin_gold 1", "ali /ordu hazine yatir",
                    "ali /ordu diplomasi hazirla saldirmazlik rum", "ali /ordu diplomasi gonder 1",
                    "veli /ordu diplomasi muhurle 1 1", "ali /ordu diplomasi muhurle 1 1");
            // Early termination costs the terminating country 40 COIN: rum's empty treasury
            // refuses veli, while ali pays and turk drops from 100 to 60.
            iceriyor(k.yazi("veli /ordu diplomasi feshet 1", "ali /ordu diplomasi feshet 1"),
                    "[veli] [Ordu] ✖ Erken fesih için hazinede 40 COIN olmalı.",
                    "[veli] [Ordu] ⚠ Saldırmazlık belgesi #1 40 COIN karşılığında feshedildi.");
            assertEquals(60, OrduVeri.al(k.server).hazine("turk"));

            // With the countries enemies again, alliance #2 and ceasefire #3 are drafted in that
            // order.
            k.run("relation turk rum enemy", "ali give ordu:antlasma_belgesi", "ali hold ordu:antlasma_belgesi",
                    "ali /ordu diplomasi hazirla ittifak rum", "ali give ordu:antlasma_belgesi", "ali hold ordu:antlasma_belgesi",
                    "ali /ordu diplomasi hazirla ateskes rum");
            // An alliance is refused while the two are at war.
            iceriyor(k.yazi("ali /ordu diplomasi gonder 2"), "[ali] [Ordu] ✖ İttifaktan önce iki beylik barışmalı.");
            // Bringing ceasefire #3 into force first ends the war, after which alliance #2 can be
            // sent and signed.
            iceriyor(k.yazi("ali /ordu diplomasi gonder 3", "veli /ordu diplomasi muhurle 3 1", "ali /ordu diplomasi muhurle 3 1",
                            "ali /ordu diplomasi gonder 2", "veli /ordu diplomasi muhurle 2 1", "ali /ordu diplomasi muhurle 2 1"),
                    "[veli] [Ordu] Ateşkes belgesi #3 yürürlüğe girdi.", "[veli] [Ordu] İttifak belgesi #2 yürürlüğe girdi.");
            // Once the ceasefire holds, BarisBelgeleri no longer reports the pair as at war.
            assertFalse(BarisBelgeleri.savasta("turk", "rum"));

            // An ally at war calls the other; only the other answers, once.
            k.run("relation frank turk enemy");
            // ali calls rum against frank. The caller cannot answer its own call, veli accepts,
            // and a second answer is refused because the call is already answered.
            iceriyor(k.yazi("ali /ordu diplomasi savunma_cagrisi 2 frank", "ali /ordu diplomasi savunma_kabul 2",
                            "veli /ordu diplomasi savunma_kabul 2", "veli /ordu diplomasi savunma_ret 2"),
                    "[veli] [Ordu] ⚠ turk savunma çağrısı yolladı.", "[ali] [Ordu] ✖ Yanıtlanabilecek bir savunma çağrısı yok.",
                    "[ali] [Ordu] ⚠ İttifak belgesi #2 savunma çağrısı kabul edildi.",
                    "[veli] [Ordu] ✖ Yanıtlanabilecek bir savunma çağrısı yok.");

            // The last member leaves: the country is disbanded and its documents in force close.
            iceriyor(k.yazi("veli team frank"), "[ali] [Ordu] ⚠ İttifak belgesi #2 taraflardan biri dağıldığı için kapandı.",
                    "[ali] [Ordu] ⚠ Ateşkes belgesi #3 taraflardan biri dağıldığı için kapandı.");
            // A document closed because a party disbanded is stored as terminated.
            assertEquals(Antlasma.Durum.FESHEDILDI, durum(k, 2));
        }
    }
}
