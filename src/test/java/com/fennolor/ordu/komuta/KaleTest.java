package com.fennolor.ordu.komuta;

import static com.fennolor.ordu.komuta.TaburTest.askerler;
import static com.fennolor.ordu.komuta.TaburTest.hepsi;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fennolor.ordu.Konsol;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.BannerBlock;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Castles recorded from finished Workers builds, and squads put on guard there with the Nöbet button (NobetEmri). */
class KaleTest {
    static final String NOBET = "ali click 557 44";

    /** A finished build becomes a castle with corner banners; the guard squad defends it when enemies come. */
    @Test
    void kaleVeNobet(@TempDir Path dizin) {
        try (Konsol k = new Konsol(dizin)) {
            k.dunyada("ali", "100 64 100");
            k.dunyada("veli", "100 64 125");
            k.run("ali team kizil", "veli team mavi", "relation kizil mavi enemy", "ali hire 2 recruit piyade", "tick 2");
            hepsi(k.yazi("ali build 90 64 90 110 72 110"), "[ali] [Ordu] ✔ kizil Kalesi 1 tamamlandı. Köşelerine 4 bayrak dikildi;");
            for (BlockPos b : new BlockPos[] {new BlockPos(90, 64, 90), new BlockPos(109, 64, 109)})
                assertTrue(k.server.m_129783_().m_8055_(b).m_60734_() instanceof BannerBlock, b::toString);
            hepsi(k.yazi("ali key o", "tick 2", NOBET, "tick 1"), "[ali] [Ordu] ✔ piyade artık kizil Kalesi 1 nöbetçisi",
                    "hud Nöbet: kizil Kalesi 1");
            hepsi(k.yazi("veli hire 2 recruit akinci", "tick 20"), "[ali] [Ordu] ⚠ kizil Kalesi 1 saldırı altında! piyade kaleyi savunuyor.");
            assertTrue(askerler(k, "ali").stream().allMatch(a -> a.m_5448_() != null));
        }
    }

    /** On land nobody has loaded: the guard order waits while its castle is not loaded, and defends it once ali is back. */
    @Test
    void yuklenmeyenKale(@TempDir Path dizin) {
        try (Konsol k = new Konsol(dizin)) {
            k.dunyada("ali", "1000 64 1000");
            k.dunyada("veli", "3000 64 3000");
            k.run("ali team kizil", "veli team mavi", "relation kizil mavi enemy", "ali hire 2 recruit piyade", "tick 2",
                    "ali build 990 64 990 1010 72 1010", "ali key o", "tick 2", NOBET, "tick 1", "ali close");
            k.run("ali move 3000 64 3010", "tick 300");
            assertTrue(askerler(k, "ali").isEmpty());
            hepsi(k.yazi("ali move 1000 64 1000", "veli move 1000 64 1025", "veli hire 2 recruit akinci", "tick 20"),
                    "[ali] [Ordu] ⚠ kizil Kalesi 1 saldırı altında! piyade kaleyi savunuyor.");
            assertTrue(askerler(k, "ali").stream().allMatch(a -> a.m_5448_() != null));
        }
    }

    /** Too small builds are no castle, a build near a castle replaces it; a fallen banner is told at login, guards resume after a restart. */
    @Test
    void kayitKurallari(@TempDir Path dizin) {
        try (Konsol k = new Konsol(dizin)) {
            k.dunyada("ali", "100 64 100");
            k.run("ali team kizil", "ali hire 2 recruit piyade", "tick 2");
            assertFalse(k.yazi("ali build 90 64 90 102 72 110", "ali build 90 64 90 110 70 110").contains("tamamlandı"));
            hepsi(k.yazi("ali build 90 64 90 110 72 110"), "kizil Kalesi 1 tamamlandı");
            hepsi(k.yazi("ali build 95 64 95 115 72 115"), "kizil Kalesi 1 tamamlandı");
            k.run("ali key o", "tick 2", NOBET, "tick 1", "ali close", "ali leave");
            k.dunyada("veli", "120 64 120");
            k.run("veli break 95 64 95", "tick 100");
            k.yenidenBaslat();
            hepsi(k.yazi("ali join", "tick 100", "ali key o", "tick 2"), "Sen yokken",
                    "⚠ kizil Kalesi 1 bayrağı yıkıldı: Hasarlı kale (3/4 bayrak).", "hud Nöbet: kizil Kalesi 1");
        }
    }

    /** A squad on guard at a teammate's castle is put back on guard after a restart. */
    @Test
    void takimKalesindeNobet(@TempDir Path dizin) {
        try (Konsol k = new Konsol(dizin)) {
            k.dunyada("ali", "100 64 100");
            k.dunyada("veli", "100 64 125");
            k.run("ali team kizil", "veli team kizil", "ali hire 2 recruit piyade", "tick 2", "veli build 90 64 90 110 72 110",
                    "ali key o", "tick 2", NOBET, "tick 1", "ali close");
            k.yenidenBaslat();
            hepsi(k.yazi("ali join", "tick 100", "ali key o", "tick 2"), "hud Nöbet: kizil Kalesi 1");
        }
    }
}
