/*
 * Puts two to four players in the world through Konsol, sets teams and Recruits relations with
 * console commands, and checks when attacks and sieges are allowed. OrduAyar values and the
 * war-hour helper from SavasSaatiTest are set directly during a test, to open war hours or to drop
 * the preparation time that follows a declaration. Health and claim ownership are read back to see
 * what happened.
 */
package com.fennolor.ordu.savas;

import static com.fennolor.ordu.savas.SavasSaatiTest.savasSaati;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fennolor.ordu.Konsol;
import com.fennolor.ordu.OrduAyar;
import com.talhanation.recruits.ClaimEvents;
import com.talhanation.recruits.FactionEvents;
import com.talhanation.recruits.RecruitEvents;
import com.talhanation.recruits.entities.AbstractRecruitEntity;
import com.talhanation.recruits.world.RecruitsClaim;
import com.talhanation.recruits.world.RecruitsDiplomacyManager.DiplomacyStatus;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The PvP and recruit-damage gate, war declarations, the treaty guard and the siege rules. Peace warnings
 * are limited per attacker for the whole JVM, so each test has its own players.
 */
class SavasKurallariTest {
    /**
     * Reads a player's health. Players are at 20 before any hit, so 19 means one accepted attack.
     */
    private static float saglik(Konsol k, String ad) { return k.oyuncu(ad).m_21223_(); }

    @Test
    void pvpVeSavasIlani(@TempDir Path dizin) {
        try (Konsol k = new Konsol(dizin)) {
            k.dunyaya("ali", "veli", "can", "ayse");
            k.run("ali team kizil", "ayse team kizil", "veli team mavi", "ali move 0 64 0", "ayse move 1 64 0",
                    "veli move 2 64 0", "can move 0 64 2");
            // Hires one bowman for veli so that an attack on a recruit can be checked too.
            AbstractRecruitEntity okcu = RecruitEvents.hire(k.oyuncu("veli"), "bowman", 1, "okcu").get(0);
            savasSaati(false);
            k.run("ayse attack ali");
            // Same-team damage goes through even outside war hours.
            assertEquals(19, saglik(k, "ali"), "teammates may always hurt each other");
            assertTrue(k.yazi("ali attack veli").contains("[ali] (actionbar) [Ordu] ⚠ Barış zamanı: kizil ile mavi savaşta değil."));
            assertTrue(k.yazi("can attack veli").contains("[can] (actionbar) [Ordu] ⚠ Barış zamanı: Ülkesi olmayanlar savaşamaz."));
            // Both refused attacks left veli at full health.
            assertEquals(20, saglik(k, "veli"));

            // The declaration also reaches can, who has no country.
            assertTrue(k.yazi("relation kizil mavi enemy").contains("[can] [Ordu] ⚠ kizil, mavi ülkesine savaş açtı! Kuşatmalar en erken "));
            assertTrue(k.yazi("veli attack ali").contains("[veli] (actionbar) [Ordu] ⚠ Barış zamanı: Savaş saati değil."));
            savasSaati(true);
            // Even in war hours the bowman stays protected during the preparation time after the
            // declaration.
            assertTrue(k.yazi("ayse attack entity.recruits.bowman")
                    .contains("[ayse] (actionbar) [Ordu] ⚠ Barış zamanı: Savaş ilanından sonraki hazırlık süresi "));
            float tam = okcu.m_21223_();
            // A zero preparation time lets both the bowman and ali be hit, taking ali from 19 to
            // 18.
            OrduAyar.ILAN_BEKLEME_SAAT.set(0);
            k.run("ali attack entity.recruits.bowman", "veli attack ali");
            assertTrue(okcu.m_21223_() < tam);
            assertEquals(18, saglik(k, "ali"));

            // The declaration stays while either side is hostile and ends when both have stopped.
            assertFalse(k.yazi("relation mavi kizil enemy", "relation kizil mavi neutral").contains("savaş"));
            // The pair is still listed as at war after kizil went neutral, because mavi stayed
            // hostile.
            assertTrue(k.yazi("ali /ordu savas").contains("[ali]   • kizil ⚔ mavi (savaşta)"));
            assertTrue(k.yazi("relation mavi kizil neutral").contains("[ali] [Ordu] ✔ mavi ile kizil arasında savaş sona erdi."));
            assertFalse(k.yazi("ali /ordu savas").contains("⚔"));
        }
    }

    @Test
    void antlasmaSavasiVePvpyiEngeller(@TempDir Path dizin) {
        try (Konsol k = new Konsol(dizin)) {
            // ece is given the treaty document before entering the world. Both sides seal document
            // 1, so mavi's declaration is blocked and the relation stays NEUTRAL.
            k.run("ece give ordu:antlasma_belgesi");
            k.dunyaya("ece", "efe", "ege");
            k.run("ece team kizil", "efe team mavi", "ece move 0 64 0", "efe move 2 64 0", "ege move 0 64 2",
                    "ece /ordu diplomasi hazirla saldirmazlik mavi", "ece /ordu diplomasi gonder 1",
                    "ece /ordu diplomasi muhurle 1 1", "efe /ordu diplomasi muhurle 1 1");
            String ilan = k.yazi("relation mavi kizil enemy");
            assertTrue(ilan.contains("[efe] [Ordu] ⚠ Saldırmazlık belgesi #1 yürürlükte."), ilan);
            assertFalse(ilan.contains("savaş açtı"));
            assertEquals(DiplomacyStatus.NEUTRAL, FactionEvents.recruitsDiplomacyManager.getRelation("mavi", "kizil"));

            // With PvP not tied to war, only treaties block attacks.
            OrduAyar.PVP_YALNIZ_SAVASTA.set(false);
            assertTrue(k.yazi("ece attack efe").contains("[ece] (actionbar) [Ordu] ⚠ Barış zamanı: Saldırmazlık belgesi #1 yürürlükte."));
            assertEquals(20, saglik(k, "efe"));
            // A player of no country is bound by no one else's treaty.
            k.run("ege attack efe");
            // ege has no team, so the hit lands and efe goes from 20 to 19.
            assertEquals(19, saglik(k, "efe"));
        }
    }

    @Test
    void kusatmaKurallari(@TempDir Path dizin) {
        try (Konsol k = new Konsol(dizin)) {
            k.dunyaya("ali", "veli");
            // ali claims the land around 8 64 8 and then leaves, so veli stands on it alone as the
            // enemy. The 1300-tick waits below cover many detection rounds.
            k.run("ali team kizil", "veli team mavi", "ali move 8 64 8", "ali claim", "ali move 300 64 300",
                    "relation mavi kizil enemy");
            RecruitsClaim c = ClaimEvents.recruitsClaimManager.getAllClaims().iterator().next();
            savasSaati(false);
            String kapali = k.yazi("veli move 5 64 5", "tick 1300");
            assertTrue(kapali.contains("[veli] (actionbar) [Ordu] ⚠ Kuşatma ilerlemiyor: Savaş saati değil."), kapali);
            assertFalse(kapali.contains("kuşatıyor"));
            savasSaati(true);
            // Leaving ends the siege; the next one starts afresh and waits for the preparation time.
            String hazirlik = k.yazi("veli move 300 64 300", "tick 20", "veli move 5 64 5", "tick 1300");
            assertTrue(hazirlik.contains("Kuşatma ilerlemiyor: Savaş ilanından sonraki hazırlık süresi "), hazirlik);
            assertEquals("kizil", c.getOwnerFactionStringID());

            OrduAyar.ILAN_BEKLEME_SAAT.set(0);
            // With no preparation time the siege runs through its start, the attack warning to
            // ali, the conquest and the truce, and ownership moves to mavi.
            String fetih = k.yazi("veli move 300 64 300", "tick 20", "veli move 5 64 5", "tick 1300");
            assertTrue(fetih.contains("[ali] [Ordu] ✔ mavi, kizil ülkesinin kizil toprağını kuşatıyor!"), fetih);
            assertTrue(fetih.contains("[ali] [Ordu] ⚠ kizil yerleşkesi saldırı altında."), fetih);
            assertTrue(fetih.contains("[ali] [Ordu] ✔ mavi, kizil ülkesinin kizil toprağını fethetti! Ateşkes "), fetih);
            assertEquals("mavi", c.getOwnerFactionStringID());

            // The truce runs both ways: the loser cannot take it back.
            String ateskes = k.yazi("veli move 300 64 300", "relation kizil mavi enemy", "ali move 5 64 5", "tick 1300");
            // Neither kizil's counter-declaration nor ali standing on the land moves the siege
            // forward while the truce runs.
            assertTrue(ateskes.contains("[ali] (actionbar) [Ordu] ⚠ Kuşatma ilerlemiyor: Ateşkes "), ateskes);
            assertEquals("mavi", c.getOwnerFactionStringID());
            assertTrue(k.yazi("ali /ordu savas").contains("[ali]   • Ateşkes: kizil → mavi, "));
        }
    }

    /** With the war rules off nothing blocks a siege: its start is announced and the defender told. */
    @Test
    void kurallarKapaliKusatma(@TempDir Path dizin) {
        // Writes [savas] acik = false before the server starts, so no war-hour or preparation
        // check applies and 20 ticks are enough for the siege to start.
        Konsol.sunucuAyari(dizin, "ordu-server.toml", "[savas]\nacik = false\n");
        try (Konsol k = new Konsol(dizin)) {
            k.dunyaya("ali", "veli");
            String s = k.yazi("ali team kizil", "veli team mavi", "ali move 8 64 8", "ali claim", "ali move 300 64 300",
                    "relation mavi kizil enemy", "veli move 5 64 5", "tick 20");
            assertTrue(s.contains("[ali] [Ordu] ✔ mavi, kizil ülkesinin kizil toprağını kuşatıyor!"), s);
            assertTrue(s.contains("[ali] [Ordu] ⚠ kizil yerleşkesi saldırı altında."), s);
        }
    }

    @Test
    void yeniBeylikKorumasi(@TempDir Path dizin) {
        try (Konsol k = new Konsol(dizin)) {
            k.dunyaya("oya", "ufuk");
            // Planting the main flag uses the 3 gold coins given just before and puts kizil under
            // new-realm protection. That protection blocks ufuk even in war hours with no
            // preparation time.
            k.run("oya team kizil", "ufuk team mavi", "oya move 0 64 0", "oya give lightmanscurrency:coin_gold 3",
                    "oya /ordu bayrak dik ana", "relation mavi kizil enemy", "ufuk move 2 64 0");
            savasSaati(true);
            OrduAyar.ILAN_BEKLEME_SAAT.set(0);
            assertTrue(k.yazi("ufuk attack oya").contains("[ufuk] (actionbar) [Ordu] ⚠ Barış zamanı: kizil yeni beylik korumasında. Koruma "));
            // Declaring war itself ends the newcomer's protection.
            k.run("relation kizil mavi enemy", "ufuk attack oya");
            // kizil declaring war itself drops its protection, so ufuk's hit lands.
            assertEquals(19, saglik(k, "oya"));
        }
    }
}
