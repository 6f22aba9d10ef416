package com.fennolor.ordu.emir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fennolor.ordu.Konsol;
import com.talhanation.recruits.entities.AbstractRecruitEntity;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** /ordu konuslan: camps, their limits, the land and buffer rules, and camps coming back after a restart. */
class KampTest {
    @TempDir
    Path dizin;

    @Test
    void kampKurulurVeYenidenBaslayincaDoner() throws Exception {
        Files.createDirectories(dizin.resolve("world/serverconfig"));
        Files.writeString(dizin.resolve("world/serverconfig/ordu-server.toml"), "[kamp]\nkampBasinaAsker = 3\n");
        try (Konsol k = new Konsol(dizin)) {
            ServerPlayer ali = k.dunyada("ali", "100.5 64 100.5");
            k.run("ali team beylik", "ali hire 4 recruit kalabalik", "ali hire 3 recruit piyade", "ali hire 2 bowman okcular",
                    "ali hire 1 recruit yedek");
            String s = k.yazi("ali /ordu konuslan", "ali /ordu tabur kalabalik", "ali /ordu konuslan");
            assertTrue(s.contains("Önce bir tabur seç"), s);
            assertTrue(s.contains("Bir kampta en fazla 3 asker nöbet tutar; kalabalik taburunda 4 asker var."), s);
            s = k.yazi("ali /ordu tabur piyade", "ali /ordu konuslan", "ali /ordu konuslan", "tick 100");
            assertTrue(s.contains("piyade buraya konuşlandı: 3 asker, 24 blok savunma alanı."), s);
            // The banner marks the centre; the soldiers hold posts on a ring around it.
            BlockPos merkez = new BlockPos(100, 64, 100);
            assertTrue(ali.m_284548_().m_8055_(merkez).m_60713_(Blocks.f_50414_));
            List<AbstractRecruitEntity> piyade = k.askerler(ali, "piyade");
            for (AbstractRecruitEntity a : piyade) {
                assertEquals(3, a.getFollowState());
                assertEquals(5.0, a.getHoldPos().m_82554_(Vec3.m_82539_(merkez)), 1.0);
            }
            // Camping the same group again needs no free slot; a third group's camp is over the country's limit.
            s = k.yazi("ali move 120.5 64 100.5", "ali /ordu tabur okcular", "ali /ordu konuslan", "ali /ordu tabur yedek",
                    "ali /ordu konuslan", "ali /ordu durum");
            assertTrue(s.contains("okcular buraya konuşlandı"), s);
            assertTrue(s.contains("Ülkenin zaten 2 kampı var (sınır 2). Önce birini /ordu cekil ile kaldır."), s);
            assertTrue(s.contains("Kampların: piyade (100, 64, 100); okcular (120, 64, 100)"), s);

            k.yenidenBaslat();
            s = k.yazi("tick 100", "ali /ordu durum");
            assertTrue(s.contains("Kampların: piyade (100, 64, 100); okcular (120, 64, 100)"), s);
            assertInstanceOf(KampEmri.class, EmirYoneticisi.aktif(piyade.get(0).getGroup()));
            ali = k.oyuncu("ali");
            piyade = k.askerler(ali, "piyade");
            assertTrue(piyade.stream().allMatch(a -> a.getFollowState() == 3 && a.getHoldPos().m_82554_(Vec3.m_82539_(merkez)) < 6));
            // Withdrawing ends the camp: its banner and its record go.
            s = k.yazi("ali /ordu tabur piyade", "ali /ordu cekil", "ali /ordu durum");
            assertTrue(s.contains("Kampların: okcular (120, 64, 100)"), s);
            assertFalse(ali.m_284548_().m_8055_(merkez).m_60713_(Blocks.f_50414_));
        }
    }

    @Test
    void toprakKurallari() {
        try (Konsol k = new Konsol(dizin)) {
            ServerPlayer ali = k.dunyada("ali", "120.5 64 100.5");
            k.dunyada("veli", "150.5 64 100.5");
            // veli's country claims the chunk of x 144-159; two of its soldiers hold there.
            k.run("veli team rakip", "veli claim", "veli hire 2 recruit dusman", "veli order 2 dusman", "veli move 300 64 300");
            k.run("ali team beylik", "ali hire 2 recruit piyade", "ali /ordu tabur piyade");
            String s = k.yazi("ali /ordu konuslan", "ali move 152.5 64 100.5", "ali /ordu konuslan");
            assertTrue(s.contains("Bu nokta rakip toprağına çok yakın; barıştaki ülkelerin sınırına 32 bloktan yakın kamp kurulamaz."), s);
            assertTrue(s.contains("Burası başka bir ülkenin toprağı."), s);
            s = k.yazi("relation beylik rakip enemy", "ali /ordu konuslan");
            assertTrue(s.contains("Düşman toprağında kamp yalnız savaş saatinde kurulur."), s);

            // In war hour the camp stands on enemy land and its soldiers go for the enemy inside its radius.
            s = k.yazi("/ordu yonetim savassaati ac", "ali /ordu konuslan", "tick 80");
            assertTrue(s.contains("piyade buraya konuşlandı"), s);
            assertTrue(s.contains("piyade: Kamp - Kamp saldırı altında"), s);
            List<AbstractRecruitEntity> piyade = k.askerler(ali, "piyade");
            assertTrue(piyade.stream().allMatch(a -> a.m_5448_() instanceof AbstractRecruitEntity d
                    && !ali.m_20148_().equals(d.getOwnerUUID())));
            // Out of war hour it stands by: passive, no targets.
            s = k.yazi("/ordu yonetim savassaati kapat", "tick 80");
            assertTrue(s.contains("piyade: Kamp - Savaş saati dışında, beklemede"), s);
            assertTrue(piyade.stream().allMatch(a -> a.m_5448_() == null && a.getState() == 3));

            // Enemy land makes no buffer, and allied land takes camps too.
            s = k.yazi("ali /ordu cekil", "ali move 120.5 64 100.5", "ali /ordu konuslan", "relation beylik rakip ally",
                    "ali move 152.5 64 100.5", "ali /ordu konuslan");
            assertEquals(2, s.split("piyade buraya konuşlandı", -1).length - 1, s);
        }
    }
}
