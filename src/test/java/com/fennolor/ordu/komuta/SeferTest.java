package com.fennolor.ordu.komuta;

import static com.fennolor.ordu.komuta.TaburTest.askerler;
import static com.fennolor.ordu.komuta.TaburTest.hepsi;
import static com.fennolor.ordu.komuta.TaburTest.sefer;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fennolor.ordu.Konsol;
import com.fennolor.ordu.dunya.DunyaVeri;
import com.fennolor.ordu.dunya.DunyaYeri;

import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.world.entity.Mob;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Long marches and sieges sent from the Recruits world map (SEFER), with the castle markers the map shows. */
class SeferTest {
    /** A squad sent on an enemy player's castle marches there, the castle's country is warned, the siege starts. */
    @Test
    void kusatma(@TempDir Path dizin) {
        try (Konsol k = new Konsol(dizin)) {
            k.dunyada("ali", "100 64 100");
            k.dunyada("veli", "160 64 100");
            k.run("ali team kizil", "veli team mavi", "veli build 150 64 90 170 72 110", "veli hire 2 recruit muhafiz",
                    "relation kizil mavi enemy", "/ordu yonetim savassaati ac", "ali hire 3 bowman okcular", "tick 2");
            String s = sefer(k, 100, 100, 160, 100, 0);
            assertFalse(s.contains("· senin"), s);
            hepsi(s, "[client] screen WorldMapScreen", "hud mavi Kalesi 1", "hud ⚔ okcular: kuşat",
                    "hud Sağlam kale", "[ali] [Ordu] ✔ okcular (3 asker) mavi Kalesi 1 üstüne yürüyor. 61 blok.",
                    "[veli] [Ordu] ⚠ ⚔ kizil ülkesinin okcular taburu mavi Kalesi 1 üstüne yürüyor (yaklaşık 61 blok uzakta).");
            hepsi(k.yazi("tick 300"), "[ali] [Ordu] ⚠ okcular mavi Kalesi 1 önüne vardı. Kuşatma başladı.",
                    "[veli] [Ordu] ⚠ ⚔ mavi Kalesi 1 kuşatılıyor! Saldıran: kizil.", "okcular: Sefer: mavi Kalesi 1 - Kuşatıyor · ");
            // The castle's own soldiers were given the attackers as targets; the war hours ending stops the march.
            assertTrue(askerler(k, "veli").stream().anyMatch(a -> askerler(k, "ali").contains(a.m_5448_())));
            hepsi(k.yazi("/ordu yonetim savassaati kapat", "tick 10"), "[ali] [Ordu] Sefer durdu: Savaş saati değil.");
        }
    }

    /** A squad sent on an active NPC castle besieges it: its guards are the defenders. */
    @Test
    void dunyaYeriKusatmasi(@TempDir Path dizin) {
        try (Konsol k = new Konsol(dizin)) {
            DunyaYeri y = kaleyeGit(k, "kizil");
            int x = y.merkez.m_123341_(), z = y.merkez.m_123343_();
            k.run("ali move " + x + " 64 " + (z + 40), "ali hire 3 recruit piyade", "tick 2");
            hepsi(sefer(k, x, z + 40, x, z, 0), "hud ⚔ piyade: kuşat", "[ali] [Ordu] ✔ piyade (3 asker) " + y.ad);
            hepsi(k.yazi("tick 320"), "[ali] [Ordu] ⚠ piyade " + y.ad, "önüne vardı. Kuşatma başladı.",
                    " - Kuşatıyor · " + y.muhafizlar.size() + " savunan");
            // Each of our soldiers fights a guard, and the guards (Kaleler.savun) take our soldiers as their targets.
            var bizim = k.askerler(k.oyuncu("ali"), "piyade");
            assertTrue(bizim.size() == 3 && bizim.stream().allMatch(a -> y.muhafizlar.contains(a.m_5448_().m_20148_())));
            assertTrue(y.muhafizlar.stream().allMatch(u -> bizim.contains(((Mob) k.server.m_129783_().m_8791_(u)).m_5448_())));
        }
    }

    /** The order of the rules: a castle with no country, war rules, own castle, the range, two marches at a time. */
    @Test
    void kurallar(@TempDir Path dizin) {
        try (Konsol k = new Konsol(dizin)) {
            k.dunyada("ali", "100 64 100");
            k.dunyada("veli", "100 64 200");
            k.dunyada("cem", "200 64 100");
            k.run("veli build 90 64 190 110 72 210", "cem team mavi", "cem build 190 64 90 210 72 110", "ali team kizil",
                    "ali build -10 64 90 10 72 110", "ali hire 3 recruit a", "ali hire 3 recruit b", "ali hire 3 recruit c", "tick 2");
            hepsi(sefer(k, 100, 100, 100, 200, 0), "hud Kale 1", "hud ⚔ a: kuşat", "[ali] [Ordu] ✖ Ülkesi olmayan bir oyuncunun kalesine saldırılamaz.");
            hepsi(sefer(k, 100, 100, 200, 100, 0), "[ali] [Ordu] ✖ Kuşatma başlatılamaz: kizil ile mavi savaşta değil.");
            String s = sefer(k, 100, 100, 0, 100, 0);
            hepsi(s, "hud ➜ a: buraya yürü", "[ali] [Ordu] ✔ a (3 asker) yola çıktı.", "hud Sağlam kale · senin");
            assertFalse(s.contains("üstüne"), s);
            hepsi(sefer(k, 100, 100, 100, 0, 1), "[ali] [Ordu] ✔ b (3 asker) yola çıktı.");
            hepsi(sefer(k, 100, 100, 100, 0, 2), "[ali] [Ordu] ✖ Aynı anda en fazla 2 sefer yürütebilirsin.");
            // Squad c holds where it is; from 1400 blocks east the map reaches a point out of its range.
            k.run("ali key o", "tick 2", "ali click 518 92", "tick 1", "ali close", "ali move 1400 64 100", "tick 1");
            hepsi(sefer(k, 1400, 100, 1700, 100, 2), "[ali] [Ordu] ✖ Hedef çok uzak (", "Sefer menzili 1500 blok.");
            hepsi(k.yazi("tick 500"), "[ali] [Ordu] a hedefe vardı ve bekliyor.");
        }
    }

    /** On land nobody has loaded: the road waits to load, tickets carry the march on alone, a scattered squad is lost. */
    @Test
    void yuklenmeyenYol(@TempDir Path dizin) {
        try (Konsol k = new Konsol(dizin)) {
            // Squad a holds at the east edge of what ali, ten chunks west, has loaded: its first stop is not loaded yet.
            k.dunyada("ali", "1000.5 64 1000.5");
            k.run("ali hire 2 recruit a", "ali order 2 a", "ali move 840.5 64 1000.5", "tick 2");
            hepsi(sefer(k, 840, 1000, 1200, 1000, 0) + k.yazi("tick 10"), "[ali] [Ordu] ✔ a (2 asker) yola çıktı.",
                    "a: Uzun yürüyüş - Yolun yüklenmesi bekleniyor.");
            hepsi(k.yazi("ali move 3000 64 3000", "tick 1500"), "[ali] [Ordu] a hedefe vardı ve bekliyor.");
            // Squad b stands in two halves 300 blocks apart: the march's tickets hold the land between them.
            k.run("ali move 1000.5 64 1100.5", "ali hire 1 recruit b", "ali order 2 b", "ali move 1305.5 64 1100.5",
                    "ali hire 1 recruit b", "ali order 2 b", "ali move 1151.5 64 1100.5", "tick 2");
            hepsi(sefer(k, 1151, 1100, 1151, 1300, 1), "[ali] [Ordu] ✔ b (2 asker) yola çıktı.");
            hepsi(k.yazi("ali move 3000 64 3000", "tick 700"), "[ali] [Ordu] ✖ b taburuna ulaşılamıyor; sefer bırakıldı.");
        }
    }

    /** The known gap: a world place taken by our country (kept under its display name) is ours on the map and in a march. */
    @Test
    void alinanYerBizim(@TempDir Path dizin) {
        try (Konsol k = new Konsol(dizin)) {
            DunyaYeri y = kaleyeGit(k, "kizil Kizil Beylik");
            // The guards are beaten.
            for (UUID u : y.muhafizlar) k.server.m_129783_().m_8791_(u).m_146870_();
            k.run("tick 200", "ali move " + y.cekirdek.m_123341_() + " " + y.cekirdek.m_123342_() + " " + y.cekirdek.m_123343_());
            hepsi(k.yazi("tick 700"), "Kaleyi Kizil Beylik ele geçirdi.");
            int x = y.merkez.m_123341_(), z = y.merkez.m_123343_();
            k.run("ali move " + x + " 64 " + (z + 30), "ali hire 2 recruit piyade", "tick 2");
            String s = sefer(k, x, z + 30, x, z, 0);
            hepsi(s, "hud ➜ piyade: buraya yürü", "[ali] [Ordu] ✔ piyade (2 asker) yola çıktı.");
            assertFalse(s.contains("üstüne"), s);
        }
    }

    /** ali, an operator in the team (name and display name), is taken to the first NPC castle, which is returned. */
    private static DunyaYeri kaleyeGit(Konsol k, String takim) {
        k.run("op ali");
        k.dunyada("ali", "100 64 100");
        DunyaYeri y = DunyaVeri.al(k.server).yerler().stream().filter(x -> x.tur.kale()).findFirst().orElseThrow();
        k.run("ali team " + takim, "ali /ordu dunya isinla " + y.no, "tick 40");
        return y;
    }
}
