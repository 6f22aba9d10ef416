/*
 * Plays flag placing and removal through console lines, then checks chat, the coin purse, the
 * country treasury, Recruits claims, the flag block and its block entity. The sahip helper reads
 * the owner of the claim that covers a chunk. Steps depend on earlier ones: a country must be
 * joined and its main flag planted before border flags, the treasury must be funded before a
 * border flag or outpost is bought, and an outpost also needs the war that Sahne.savas sets. One
 * test swaps the static Recruits claim manager and restores it in finally.
 */
package com.fennolor.ordu.bayrak;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import com.fennolor.ordu.Konsol;
import com.fennolor.ordu.ekonomi.Para;
import com.fennolor.ordu.veri.OrduVeri;
import com.talhanation.recruits.ClaimEvents;
import com.talhanation.recruits.world.RecruitsClaim;
import com.talhanation.recruits.world.RecruitsClaimManager;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** /ordu bayrak, /ordu bayrak dik ana|sinir|karakol, /ordu bayrak kaldir. */
class BayrakTest {
    /**
     * Returns the owner faction id of the claim on the chunk holding block (x, 64, 0), or null
     * when that chunk has no claim; z is always 0 here.
     */
    private static String sahip(int x) {
        RecruitsClaim c = ClaimEvents.recruitsClaimManager.getClaim(new ChunkPos(new BlockPos(x, 64, 0)));
        return c == null ? null : c.getOwnerFactionStringID();
    }

    @Test
    void anaBayrakDikilirListelenirKaldirilir(@TempDir Path dizin) {
        try (Konsol k = new Konsol(dizin)) {
            String dik = Sahne.anaBayrak(k, "ali", "krallik", 0);
            assertTrue(dik.contains("[ali] [Ordu] ✔ krallik ana bayrağını dikti ve kalesini kurdu (0, 0)."), dik);
            assertTrue(dik.contains("[ali] [Ordu] 200 COIN ödendi. 60 COIN beylik hazinesine geçti."), dik);
            // The price came from the purse (208 COIN), its share went to the treasury.
            assertEquals(8, Para.envanterde(k.oyuncu("ali")));
            assertEquals(60, OrduVeri.al(k.server).hazine("krallik"));
            assertEquals("krallik", sahip(0));
            // The chunk at x 480 is 30 chunks east of the flag and is still krallik's, so the main
            // flag claims far more than its own chunk.
            assertEquals("krallik", sahip(480));
            assertTrue(Sahne.blok(k, 0, 64, 0).m_60713_(SancakBlogu.BLOK.get()));
            ServerLevel l = k.server.m_129783_();
            // The block entity at the flag records its country; the cast fails if another kind of
            // block entity stands there.
            assertEquals("krallik", ((SancakVerisi) l.m_7702_(new BlockPos(0, 64, 0))).ulke());

            String liste = k.yazi("ali /ordu bayrak");
            assertTrue(liste.contains("[ali]   Ana Bayrak: 0, 64, 0"), liste);
            // 60 COIN shows as 6 demir, so one demir counts 10 COIN; with 250 shown as 2 altın 5
            // demir, one altın counts 100.
            assertTrue(liste.contains("Hazine: 60 COIN (6 demir)."), liste);

            // Removing after a restart checks that the flag record, the block and the claim are
            // still tied together once reloaded.
            k.yenidenBaslat();
            String kaldir = k.yazi("ali move 4 64 4", "ali /ordu bayrak kaldir");
            assertTrue(kaldir.contains("[ali] [Ordu] krallik Ana Bayrak bayrağını kaldırdı."), kaldir);
            // Removal leaves air at the flag and drops the claim on its chunk.
            assertTrue(Sahne.blok(k, 0, 64, 0).m_60795_());
            assertNull(sahip(0));
            assertTrue(k.yazi("ali /ordu bayrak").contains("Henüz bayrak yok."));
        }
    }

    @Test
    void dikmeVeKaldirmaKurallariSirayla(@TempDir Path dizin) {
        try (Konsol k = new Konsol(dizin)) {
            // Before dunyaya ali is still in the lobby, where any flag is refused.
            String lobide = k.yazi("ali /ordu bayrak dik ana");
            assertTrue(lobide.contains("[ali] [Ordu] ✖ Bayrak yalnız ana dünyaya dikilir."), lobide);
            k.dunyaya("ali");
            k.dunyaya("veli");
            // Each step probes one rule, and later steps rely on earlier ones, such as the team
            // join and the gold given.
            List<String> l = k.run("ali move 0 64 0", "ali /ordu bayrak dik ana", "ali team krallik", "veli team krallik",
                    "veli move 0 64 0", "veli /ordu bayrak dik ana", "ali /ordu bayrak dik sinir",
                    // Over air the ground is refused before the missing coins are.
                    "ali move 0 70 0", "ali /ordu bayrak dik ana", "ali move 0 64 0", "ali /ordu bayrak dik ana",
                    "ali give lightmanscurrency:coin_gold 2", "ali /ordu bayrak dik ana", "ali move 0 64 12",
                    "ali /ordu bayrak dik ana", "ali move 100 64 0", "ali /ordu bayrak dik ana",
                    "ali move 2000 64 0", "ali /ordu bayrak dik ana", "ali /ordu bayrak dik sinir",
                    "ali /ordu bayrak kaldir", "veli /ordu bayrak kaldir");
            // The refusals and the single success, in the order they must be printed.
            List<String> beklenen = List.of(
                    "[ali] [Ordu] ✖ Bayrak dikmek için bir ülkeye katılmalısın.",
                    "[veli] [Ordu] ✖ Ana Bayrak yalnız ülke lideri dikebilir.",
                    "[ali] [Ordu] ✖ Önce ana bayrağı dik.",
                    "[ali] [Ordu] ✖ Bayrağın çevresinde 5x5 sağlam ve kuru bir zemin olmalı.",
                    "[ali] [Ordu] ✖ Ana bayrak için üzerinde 200 COIN ve para üstü için yeterli yer olmalı. [COIN]",
                    "[ali] [Ordu] ✔ krallik ana bayrağını dikti ve kalesini kurdu (0, 0).",
                    "[ali] [Ordu] ✖ Başka bir bayrağa çok yakın (en az 16 blok).",
                    "[ali] [Ordu] ✖ Bu toprak zaten krallik ülkesine ait.",
                    "[ali] [Ordu] ✖ Ülkenin ana bayrağı zaten var: 0, 64, 0",
                    "[ali] [Ordu] ✖ Sınır bayrağı için en az 10 nüfus gerekli. Şu an: 6. [Halkını gör]",
                    "[ali] [Ordu] ✖ Yakınında (10 blok) ülkene ait bir bayrak yok.",
                    "[veli] [Ordu] ✖ Bayrağı yalnız ülke lideri kaldırabilir.");
            int i = 0;
            // A single pass moves i forward on each match, so beklenen must appear as an ordered
            // subsequence, with other lines in between ignored; if the fifth line never appears, i
            // stops at 4 and the message names that line.
            for (String satir : l) if (i < beklenen.size() && satir.equals(beklenen.get(i))) i++;
            assertEquals(beklenen.size(), i, "missing: " + (i < beklenen.size() ? beklenen.get(i) : "") + "\n" + String.join("\n", l));
            // Of all the attempts, only one flag was recorded.
            assertEquals(1, OrduVeri.al(k.server).bayraklar().size());
        }
    }

    @Test
    void sinirVeKarakolHazinedenOdenir(@TempDir Path dizin) throws Exception {
        try (Konsol k = new Konsol(Sahne.ayarla(dizin))) {
            Sahne.anaBayrak(k, "ali", "krallik", 0);
            // The second country lies at x 3000, away from krallik's land.
            Sahne.anaBayrak(k, "can", "beylik", 3000);
            // Treasury trace: 60 plus 250 deposited is 310; the flag at 2000 is refused for not
            // touching the land, the one at 600 costs 250 and leaves 60, and the one at 760 needs
            // 400.
            String s = k.yazi("ali give lightmanscurrency:coin_gold 3", "ali /ordu hazine yatir 250",
                    "ali move 2000 64 0", "ali /ordu bayrak dik sinir", "ali move 600 64 0", "ali /ordu bayrak dik sinir",
                    "ali move 760 64 0", "ali /ordu bayrak dik sinir", "ali /ordu bayrak");
            assertTrue(s.contains("[ali] [Ordu] ✖ Sınır bayrağının toprağı, ana bayrağa bağlı topraklarına değmeli."), s);
            assertTrue(s.contains("[can] [Ordu] ✔ krallik sınırlarını genişletti: Sınır Bayrağı 1 (600, 0)."), s);
            assertTrue(s.contains("[ali] [Ordu] ✔ Hazineden 250 COIN (2 altın, 5 demir) ödendi."), s);
            // The border flag at 600 brought x 700 into krallik's land.
            assertEquals("krallik", sahip(700));
            assertTrue(s.contains("[ali] [Ordu] ✖ Hazinede yeterli COIN yok. Gerekli: 400 COIN (4 altın), hazine: 60 COIN (6 demir)."), s);
            assertTrue(s.contains("[ali]   Sınır Bayrağı 1: 600, 64, 0"), s);
            assertTrue(s.contains("Sınır bayrağı: 1/4 satın alındı, ücreti 400 COIN (4 altın)."), s);
            assertEquals(60, OrduVeri.al(k.server).hazine("krallik"));

            // At (2990, 64, 40) can stands in beylik's own land, and at x 200 the two countries
            // are not yet at war, so both attempts are refused.
            s = k.yazi("can move 2990 64 40", "can /ordu bayrak dik karakol", "can move 200 64 0",
                    "can /ordu bayrak dik karakol");
            assertTrue(s.contains("[can] [Ordu] ✖ Karakol düşman toprağına dikilir."), s);
            assertTrue(s.contains("[can] [Ordu] ✖ beylik ile krallik savaşta değil."), s);
            Sahne.savas(k);
            // beylik starts with 60 and the first outpost needs 120, so it is refused; after 100
            // is deposited the treasury holds 160, the outpost at 200 costs 120, and a second one
            // at 230 is refused.
            s = k.yazi("can /ordu bayrak dik karakol", "can give lightmanscurrency:coin_gold 1",
                    "can /ordu hazine yatir 100", "can /ordu bayrak dik karakol", "can move 230 64 0",
                    "can /ordu bayrak dik karakol");
            assertTrue(s.contains("[can] [Ordu] ✖ Hazinede yeterli COIN yok. Gerekli: 120 COIN (1 altın, 2 demir)"), s);
            assertTrue(s.contains("[ali] [Ordu] ⚠ beylik, krallik topraklarına karakol kurdu (200, 0)!"), s);
            assertTrue(s.contains("[can] [Ordu] ✖ krallik topraklarında zaten bir karakolun var: 200, 64, 0"), s);
            // 160 minus 120 leaves 40.
            assertEquals(40, OrduVeri.al(k.server).hazine("beylik"));
            // An outpost takes no land of its own.
            assertEquals("krallik", sahip(200));
        }
    }

    /**
     * Replaces the claim manager with one whose addOrUpdateClaim stores nothing, so no land is set
     * up; the purchase must then be undone.
     */
    @Test
    void toprakKurulamazsaUcretKeseyeDoner(@TempDir Path dizin) {
        try (Konsol k = new Konsol(dizin)) {
            k.dunyaya("ali");
            k.run("ali team krallik", "ali give lightmanscurrency:coin_gold 2", "ali move 0 64 0");
            // The manager is a static field shared by every test, so the real one is restored in
            // finally even if the command throws.
            RecruitsClaimManager asil = ClaimEvents.recruitsClaimManager;
            // Recruits refuses to store the claim.
            ClaimEvents.recruitsClaimManager = new RecruitsClaimManager() {
                @Override
                public void addOrUpdateClaim(ServerLevel l, RecruitsClaim c) {
                }
            };
            String s;
            try {
                s = k.yazi("ali /ordu bayrak dik ana");
            } finally {
                ClaimEvents.recruitsClaimManager = asil;
            }
            assertTrue(s.contains("[ali] [Ordu] ✖ Toprak kurulamadı; ücret kesene geri kondu."), s);
            // The purse holds all 208 again, the treasury got no share, and neither a flag record
            // nor a block was left.
            assertEquals(208, Para.envanterde(k.oyuncu("ali")));
            assertEquals(0, OrduVeri.al(k.server).hazine("krallik"));
            assertTrue(OrduVeri.al(k.server).bayraklar().isEmpty());
            assertFalse(Sahne.blok(k, 0, 64, 0).m_60713_(SancakBlogu.BLOK.get()));
        }
    }
}
