package com.fennolor.ordu.komuta;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fennolor.ordu.Konsol;
import com.talhanation.recruits.entities.AbstractRecruitEntity;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Squad requests sent by the squad screen (O) and the assign keys, as the local client sends them on ordu:komuta.
 * The screen is 854 x 480: row i of the list is at y 44 + 24 i, the bottom bar at y 432.
 */
class TaburTest {
    static final String KUR = "ali click 406 432", KAPAT = "ali click 427 462";

    /** The player's recruits in the overworld. */
    static List<AbstractRecruitEntity> askerler(Konsol k, String ad) {
        return k.server.m_129783_().m_6443_(AbstractRecruitEntity.class, new AABB(-3000, 0, -3000, 3000, 300, 3000),
                a -> k.oyuncu(ad).m_20148_().equals(a.getOwnerUUID()));
    }

    /** From the squad screen's map button, right-clicks block (x, z) and picks menu row satir; ali stands at (px, pz). */
    static String sefer(Konsol k, int px, int pz, int x, int z, int satir) {
        int sx = 427 + x - px, sy = 240 + z - pz;
        return k.yazi("ali key o", "tick 2", "ali click 583 432", "tick 2", "ali click " + sx + " " + sy + " right", "tick 1",
                "ali click " + (sx + 4) + " " + (sy + 2 + 12 * satir), "tick 1", "ali close");
    }

    static void hepsi(String s, String... parcalar) {
        for (String p : parcalar) assertTrue(s.contains(p), () -> p + " missing in:\n" + s);
    }

    /** New, set active, disband, assign nearby, stop and follow, each a button of the squad screen. */
    @Test
    void ekranIstekleri(@TempDir Path dizin) {
        try (Konsol k = new Konsol(dizin)) {
            k.dunyada("ali", "100 64 100");
            k.run("ali team kizil", "ali hire 2 bowman okcular", "tick 2", "ali key o", "tick 2", "ali type Akincilar");
            hepsi(k.yazi(KUR, "tick 1"), "[ali] [Ordu] ✔ Akincilar taburu kuruldu ve etkin.", "hud ★ Akincilar  (0)", "hud Boş");
            // The harmless mistake: the same name again.
            hepsi(k.yazi("ali type Akincilar", KUR, "tick 1"), "[ali] [Ordu] ✖ Akincilar adında bir taburun zaten var.");
            hepsi(k.yazi("ali click 430 44", "tick 1"), "(actionbar) [Ordu] Etkin tabur: okcular", "hud ★ okcular  (2)");
            k.run("ali click 430 68", "tick 1");
            // Disbanding asks first, then frees the soldiers.
            String s = k.yazi("ali click 600 44", "tick 1");
            hepsi(s, "hud Emin?");
            assertFalse(s.contains("dağıtıldı"), s);
            hepsi(k.yazi("ali click 600 44", "tick 1"), "[ali] [Ordu] okcular taburu dağıtıldı; askerler tabursuz kaldı.",
                    "hud Yakındakileri ata (2)");
            hepsi(k.yazi("ali click 490 432", "tick 1"), "[Ordu] ✔ 2 asker Akincilar taburuna eklendi.", "hud ★ Akincilar  (2)");
            hepsi(k.yazi("ali click 518 44", "tick 1"), "[Ordu] Akincilar olduğu yerde bekliyor.", "hud Bekliyor");
            assertEquals(List.of(3, 3), askerler(k, "ali").stream().map(AbstractRecruitEntity::getFollowState).toList());
            hepsi(k.yazi("ali click 480 44", "tick 1"), "[Ordu] Akincilar seni takip ediyor.", "hud Seni takip ediyor");
            assertEquals(List.of(1, 1), askerler(k, "ali").stream().map(AbstractRecruitEntity::getFollowState).toList());
        }
    }

    /** O opens the screen, the crosshair hint names the squad, H assigns the soldier looked at, Shift+H the nearby ones. */
    @Test
    void tuslarVeIpucu(@TempDir Path dizin) {
        try (Konsol k = new Konsol(dizin)) {
            k.dunyada("ali", "100 64 100");
            k.run("ali team kizil", "ali hire 2 bowman okcular", "tick 2");
            hepsi(k.yazi("ali look 98.5 65 102", "tick 1"), "[client] hud [O] tabur kur, sonra [H] ile ata");
            hepsi(k.yazi("ali key o", "tick 2"), "[client] screen TaburEkrani Taburlar", "hud okcular  (2)");
            hepsi(k.yazi("ali type Akincilar", KUR, KAPAT, "tick 1"), "[client] hud [H] okcular → Akincilar");
            hepsi(k.yazi("ali key h", "tick 2"), "(actionbar) [Ordu] ✔ Asker okcular → Akincilar (1 asker)",
                    "[client] hud Akincilar taburunda");
            hepsi(k.yazi("ali look 100 65 80", "ali key h", "tick 2"),
                    "[ali] (actionbar) Atamak için kendi askerine bak (Shift+H: yakındakilerin hepsi).");
            hepsi(k.yazi("ali key h shift", "tick 2"), "(actionbar) [Ordu] ✖ 12 blok içinde tabursuz askerin yok.");
            UUID akincilar = Taburlar.etkin(k.oyuncu("ali")).getUUID();
            assertEquals(1, askerler(k, "ali").stream().filter(a -> akincilar.equals(a.getGroup())).count());
        }
    }
}
