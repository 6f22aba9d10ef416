/*
 * Plays conquest between two countries, krallik at x 0 and beylik at x 3000, which Sahne founds
 * and then puts at war. The tests move players and advance ticks, then check chat, action bars,
 * boss bars, claim owners and the country stored in a flag's block entity. They cover taking a
 * border flag by standing at it, occupying a capital, keeping occupation progress while the
 * capital is unloaded, and an outpost opening nearby land until it falls.
 */
package com.fennolor.ordu.bayrak;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import com.fennolor.ordu.Konsol;
import com.talhanation.recruits.ClaimEvents;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Flags taken by standing at them, capital occupation, and outposts. */
class FetihTest {
    /**
     * Calls getOwnerFactionStringID on the claim directly, so a chunk without a claim ends the
     * test with an exception.
     */
    private static String sahip(int x) {
        return ClaimEvents.recruitsClaimManager.getClaim(new ChunkPos(new BlockPos(x, 64, 0))).getOwnerFactionStringID();
    }

    /**
     * Reads the country held by the flag's block entity at (x, 64, 0).
     */
    private static String ulke(Konsol k, int x) {
        return ((SancakVerisi) k.server.m_129783_().m_7702_(new BlockPos(x, 64, 0))).ulke();
    }

    @Test
    void sinirBayragiFethedilir(@TempDir Path dizin) throws Exception {
        try (Konsol k = new Konsol(Sahne.ayarla(dizin))) {
            Sahne.anaBayrak(k, "ali", "krallik", 0);
            Sahne.anaBayrak(k, "can", "beylik", 3000);
            k.run("ali give lightmanscurrency:coin_gold 3", "ali /ordu hazine yatir 250", "ali move 600 64 0",
                    "ali /ordu bayrak dik sinir", "ali move 300 64 0", "can hire 2 recruit okcular");
            Sahne.savas(k);
            // can first tries the capital and is turned away while a border flag stands, then
            // moves to the border flag at 600. ali comes to that flag and tries to remove it
            // during war hours, is refused, and his presence stops the progress. Once he leaves
            // for x 300, the progress resumes.
            String s = k.yazi("can move 2 64 2", "tick 20", "can move 600 64 2", "tick 20", "ali move 600 64 -3",
                    "ali /ordu bayrak kaldir", "tick 40", "ali move 300 64 0", "tick 80", "can /ordu bayrak");
            assertTrue(s.contains("[can] (actionbar) [Ordu] ⚠ Başkent alınamıyor: Ana bayrağa ulaşmak için önce krallik"
                    + " kalesine komşu bir toprak ele geçir ya da bütün sınır bayraklarını düşür."), s);
            assertTrue(s.contains("[ali] [Ordu] ✖ Sınır Bayrağı 1 saldırı altında! Saldıran: beylik. Konum: 600, 0"), s);
            assertTrue(s.contains("[can] (bossbar) beylik → krallik Sınır Bayrağı 1 0.20"), s);
            assertTrue(s.contains("[ali] [Ordu] ✖ Savaş saatinde bayrak kaldırılamaz."), s);
            // The defender at the flag stops the progress.
            assertTrue(s.contains("[can] (bossbar) beylik → krallik Sınır Bayrağı 1 — savunanlar bayrağın başında, "
                    + "ilerleme durdu 0.20"), s);
            // The 0.40 line comes after the stall, so progress went on from 0.20 instead of
            // starting over.
            assertTrue(s.indexOf("[can] (bossbar) beylik → krallik Sınır Bayrağı 1 0.40") > s.indexOf("ilerleme durdu"), s);
            assertTrue(s.contains("[ali] [Ordu] ✔ beylik, krallik ülkesinin Sınır Bayrağı 1 bayrağını ele geçirdi!"), s);
            // can's list shows the taken flag at 600 as conquered and cut off.
            assertTrue(s.contains("[can] [Ordu] ✖ Sınır Bayrağı 1 (fethedildi) (kopuk): 600, 64, 0"), s);
            assertEquals("beylik", sahip(600));
            assertEquals("beylik", ulke(k, 600));
            // Taking the border flag left the capital's chunk with krallik.
            assertEquals("krallik", sahip(0));
        }
    }

    @Test
    void baskentIsgalEdilir(@TempDir Path dizin) throws Exception {
        try (Konsol k = new Konsol(Sahne.ayarla(dizin))) {
            Sahne.anaBayrak(k, "ali", "krallik", 0);
            Sahne.anaBayrak(k, "can", "beylik", 3000);
            k.dunyaya("veli");
            // veli joins krallik and stands on the capital, then both krallik players leave so
            // nobody of that country is online.
            k.run("veli team krallik", "veli move 3 64 3", "ali move 300 64 0", "ali leave", "veli leave");
            Sahne.savas(k);
            // With war hours closed from the console, the capital cannot be taken.
            String s = k.yazi("/ordu yonetim savassaati kapat", "can move 1 64 1", "tick 20");
            assertTrue(s.contains("[can] (actionbar) [Ordu] ⚠ Başkent alınamıyor: Savaş saati değil."), s);
            // After war hours reopen and the defenders rejoin, veli on the square makes it
            // contested; once he leaves, the occupation starts with six seconds left.
            s = k.yazi("/ordu yonetim savassaati ac", "tick 20", "ali join", "veli join", "tick 20", "veli move 300 64 0",
                    "tick 40");
            assertTrue(s.contains("[can] (actionbar) [Ordu] ⚠ Başkent alınamıyor: krallik ülkesinden kimse oyunda değil;"), s);
            assertTrue(s.contains("[can] (actionbar) [Ordu] ⚠ Başkent meydanı çekişmeli. Alan boşalınca işgal başlar."), s);
            assertTrue(s.contains("[ali] [Ordu] ⚠ beylik → krallik başkenti · İşgal başladı · 0:06 kaldı · 0, 0"), s);
            assertTrue(s.contains("[can] (bossbar) beylik → krallik başkenti · 0:05 kaldı"), s);
            // 100 ticks are five seconds at the usual 20 ticks per second, which covers the time
            // the boss bar still showed.
            s = k.yazi("tick 100", "can /ordu bayrak");
            assertTrue(s.contains("[ali] [Ordu] ✔ beylik, krallik ülkesinin Ana Bayrak bayrağını ele geçirdi!"), s);
            // The taken capital is listed among can's flags as conquered and cut off.
            assertTrue(s.contains("[can] [Ordu] ✖ Sınır Bayrağı 1 (fethedildi) (kopuk): 0, 64, 0"), s);
            assertEquals("beylik", sahip(0));
            assertEquals("beylik", ulke(k, 0));
        }
    }

    @Test
    void baskentIsgaliYuklenmedenSurer(@TempDir Path dizin) throws Exception {
        try (Konsol k = new Konsol(Sahne.ayarla(dizin))) {
            Sahne.anaBayrak(k, "ali", "krallik", 0);
            Sahne.anaBayrak(k, "can", "beylik", 3000);
            Sahne.savas(k);
            // After 60 ticks, or three seconds, ali has reached half with three seconds left; he
            // then spends 400 ticks, or twenty seconds, at x 600.
            String s = k.yazi("can move 300 64 0", "ali move 3001 64 1", "tick 60", "ali move 600 64 0", "tick 400");
            assertTrue(s.contains("[ali] [Ordu] ⚠ krallik → beylik başkenti · İşgal %50 · 0:03 kaldı · 3000, 0"), s);
            assertFalse(k.server.m_129783_().m_46749_(new BlockPos(3000, 64, 0)));
            // Twenty seconds away with the capital not loaded, the occupation kept its progress: three more take it.
            s = k.yazi("ali move 3001 64 1", "tick 60");
            // No new start message is printed, so the occupation continued where it stopped.
            assertFalse(s.contains("İşgal başladı"), s);
            assertTrue(s.contains("[ali] [Ordu] ✔ krallik, beylik ülkesinin Ana Bayrak bayrağını ele geçirdi!"), s);
        }
    }

    /**
     * can's outpost at x 200 lets can break blocks at x 205 but not at x 260. ali standing at the
     * outpost blocks its removal and then destroys it. A second outpost at x 230 goes when war
     * hours end, but its banner stays until its chunk loads again.
     */
    @Test
    void karakolToprakAcarVeYikilir(@TempDir Path dizin) throws Exception {
        try (Konsol k = new Konsol(Sahne.ayarla(dizin))) {
            Sahne.anaBayrak(k, "ali", "krallik", 0);
            Sahne.anaBayrak(k, "can", "beylik", 3000);
            Sahne.savas(k);
            k.run("can give lightmanscurrency:coin_gold 3", "can /ordu hazine yatir 300", "can move 200 64 0",
                    "can /ordu bayrak dik karakol", "ali move 300 64 0", "tick 20");
            // The outpost opens the land around it to its country, within 32 blocks.
            String s = k.yazi("can break 205 63 0", "can break 260 63 0", "can move 260 64 0", "ali move 200 64 3", "tick 20",
                    "can move 200 64 8", "can /ordu bayrak kaldir", "can move 260 64 0", "tick 100");
            assertTrue(Sahne.blok(k, 205, 63, 0).m_60795_());
            // The block at x 260 keeps its original kind, so the break there was refused.
            assertEquals(Blocks.f_50440_, Sahne.blok(k, 260, 63, 0).m_60734_());
            assertTrue(s.contains("[can] [Ordu] ✖ Saldırı altındaki bayrak kaldırılamaz."), s);
            assertTrue(s.contains("[ali] [Ordu] ✔ krallik, beylik karakolunu yıktı."), s);
            assertTrue(Sahne.blok(k, 200, 64, 0).m_60795_());
            s = k.yazi("can break 206 63 0", "can move 230 64 0", "can /ordu bayrak dik karakol", "tick 20",
                    "can break 207 63 0", "can move 600 64 0", "ali move 600 64 3", "/ordu yonetim savassaati kapat", "tick 20");
            assertTrue(Sahne.blok(k, 207, 63, 0).m_60795_());
            assertTrue(s.contains("[can] [Ordu] krallik topraklarındaki karakol söküldü: savaş saati bitti."), s);
            // Nobody had the outpost's chunk loaded: its banner goes when can comes back and the chunk loads.
            assertEquals(SancakBlogu.BLOK.get(), Sahne.blok(k, 230, 64, 0).m_60734_());
            // can's return loads the chunk and the banner goes; the break at x 208 after that is
            // refused.
            k.run("can move 230 64 3", "tick 20", "can break 208 63 0");
            assertTrue(Sahne.blok(k, 230, 64, 0).m_60795_());
            // Once the outposts are gone the land closes again.
            assertEquals(Blocks.f_50440_, Sahne.blok(k, 206, 63, 0).m_60734_());
            assertEquals(Blocks.f_50440_, Sahne.blok(k, 208, 63, 0).m_60734_());
        }
    }
}
