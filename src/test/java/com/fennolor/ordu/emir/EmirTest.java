/*
 * Tests the /ordu army commands. Each test places ali at 100.5 64 100.5, hires recruits into named
 * groups, and sends commands and ticks through Konsol. It checks the chat replies, each soldier's
 * hold position, follow state and saved NBT flags, and the order EmirYoneticisi holds for the
 * group. Orders are issued for the selected group, so most tests select one first.
 */
package com.fennolor.ordu.emir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fennolor.ordu.Konsol;
import com.talhanation.recruits.entities.AbstractRecruitEntity;
import com.talhanation.recruits.entities.BowmanEntity;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.vehicle.Boat;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Army orders given with /ordu: group selection, tactics, march, boats, recall and status. */
class EmirTest {
    /**
     * JUnit fills this field before each test; under its default per-method lifecycle every test
     * gets its own world directory.
     */
    @TempDir
    Path dizin;

    /** What the world keeps of an entity. */
    private static CompoundTag nbt(Entity e) {
        // The tag is read for order flags such as ShouldBlock and StrategicFire.
        return e.m_20240_(new CompoundTag());
    }

    @Test
    void taburSecilir() {
        try (Konsol k = new Konsol(dizin)) {
            ServerPlayer ali = k.dunyada("ali", "100.5 64 100.5");
            // Before any hiring, asking for the groups lists none.
            assertTrue(k.yazi("ali /ordu tabur").contains("Hiç grubun yok"));
            k.run("ali hire 2 recruit piyade", "ali hire 2 bowman okcular");
            // Selection ignores case, since "OKCULAR" selects okcular; an unknown name is refused
            // with the list of groups.
            String s = k.yazi("ali /ordu tabur", "ali /ordu tabur OKCULAR", "ali /ordu tabur yok");
            assertTrue(s.contains("[ali] [Ordu] Taburların: piyade, okcular\n"), s);
            assertTrue(s.contains("okcular seçildi: yakında 2 asker."), s);
            assertTrue(s.contains("\"yok\" adında bir grubun yok. Taburların: piyade, okcular"), s);
            // The selection is the group's id in the player's NBT and outlives a new login.
            assertEquals(k.askerler(ali, "okcular").get(0).getGroup().toString(),
                    ali.getPersistentData().m_128461_("ordu_tabur"));
            // ali leaves, so the next query shows the selection is read back from the player's
            // data.
            k.run("ali leave");
            assertTrue(k.yazi("ali /ordu tabur").contains("— seçili: okcular"));
        }
    }

    @Test
    void taktikler() {
        try (Konsol k = new Konsol(dizin)) {
            ServerPlayer ali = k.dunyada("ali", "100.5 64 100.5");
            // kilic has 2 soldiers; piyade has 4 recruits and 2 bowmen, 6 in all.
            k.run("ali team beylik", "ali hire 2 recruit kilic", "ali hire 4 recruit piyade", "ali hire 2 bowman piyade");
            // The wall fails with nothing selected; kilic is then selected, and with 2 soldiers it
            // is refused the crescent (3 needed) and the arrow rain (no archers).
            String s = k.yazi("ali /ordu taktik duvar", "ali /ordu tabur kilic", "ali /ordu taktik hilal",
                    "ali /ordu taktik yagmur", "ali /ordu durum");
            assertTrue(s.contains("Önce bir tabur seç: /ordu tabur <ad>."), s);
            assertTrue(s.contains("Hilal için en az 3 asker gerekir."), s);
            assertTrue(s.contains("kilic taburunda okçu yok."), s);
            assertTrue(s.contains("kilic: yakında 2 asker, emir: yok"), s);

            // Shield wall: the line 30 blocks ahead, the archers behind it.
            s = k.yazi("ali /ordu tabur piyade", "ali /ordu taktik duvar");
            assertTrue(s.contains("piyade: Kalkan Duvarı emri verildi, 6 asker (talim seviyesi 0/3)."), s);
            List<AbstractRecruitEntity> piyade = k.askerler(ali, "piyade");
            // on is the smallest z held by a non-archer, the back edge of the shield line; ali
            // faces toward growing z.
            double on = piyade.stream().filter(a -> !(a instanceof BowmanEntity))
                    .mapToDouble(a -> a.getHoldPos().f_82481_).min().orElseThrow();
            for (AbstractRecruitEntity a : piyade) {
                // Every soldier in the wall, archers included, gets follow state 3.
                assertEquals(3, a.getFollowState());
                if (a instanceof BowmanEntity) assertTrue(a.getHoldPos().f_82481_ < on, "archers stand behind the line");
                else assertTrue(nbt(a).m_128471_("ShouldBlock") && a.getHoldPos().f_82481_ > 125);
            }

            // A rain of arrows replaces it: the archers fire at the looked-at point for 30 seconds.
            s = k.yazi("ali /ordu taktik yagmur");
            assertTrue(s.contains("piyade: Ok Yağmuru emri verildi, 6 asker."), s);
            BowmanEntity okcu = (BowmanEntity) piyade.stream().filter(a -> a instanceof BowmanEntity).findFirst().orElseThrow();
            assertTrue(nbt(okcu).m_128471_("StrategicFire"));
            // The fire target is stored as a packed block position; its z of 130 is the looked-at
            // point 30 blocks ahead.
            assertEquals(130, BlockPos.m_122022_(nbt(okcu).m_128454_("StrategicFirePos")).m_123343_());
            // 600 ticks are 30 seconds at 20 ticks per second, when the arrow rain ends and the
            // order is cleared.
            s = k.yazi("tick 600");
            assertTrue(s.contains("piyade: Ok yağmuru bitti, tabur yerinde bekliyor."), s);
            assertFalse(nbt(okcu).m_128471_("StrategicFire"));
            assertNull(EmirYoneticisi.aktif(okcu.getGroup()));

            // Crescent against an enemy country's soldiers at the target: contact, feigned flight, charge.
            k.dunyada("veli", "100.5 64 122.5");
            // veli's soldiers are told to hold their place, then veli walks away, and the two
            // teams become enemies so they count as targets.
            k.run("veli team rakip", "veli hire 2 recruit dusman", "veli order 2 dusman", "veli move 300 64 300",
                    "relation beylik rakip enemy");
            s = k.yazi("ali /ordu taktik hilal", "tick 600");
            assertTrue(s.contains("piyade: Hilal emri verildi, 6 asker (talim seviyesi 0/3)."), s);
            assertTrue(s.contains("piyade: Hilal - Sahte kaçış"), s);
            assertTrue(s.contains("piyade: Hilal - Hücum!"), s);
            // After the charge every piyade soldier targets a recruit not owned by ali.
            assertTrue(piyade.stream().allMatch(a -> a.m_5448_() instanceof AbstractRecruitEntity d
                    && !ali.m_20148_().equals(d.getOwnerUUID())));
        }
    }

    @Test
    void duvarGeriKademe() {
        try (Konsol k = new Konsol(dizin)) {
            ServerPlayer ali = k.dunyada("ali", "100.5 64 100.5");
            // Hire order puts the 3 shieldmen first, then the 2 recruits, then the bowman, which
            // is what the indices below rely on.
            k.run("ali hire 3 recruit_shieldman piyade", "ali hire 2 recruit piyade", "ali hire 1 bowman piyade",
                    "ali /ordu tabur piyade", "ali /ordu taktik duvar");
            List<AbstractRecruitEntity> piyade = k.askerler(ali, "piyade");
            // Index 5 is the bowman and index 3 the first plain recruit.
            AbstractRecruitEntity okcu = piyade.get(5), er = piyade.get(3);
            // A plain recruit starts behind the shield line (z under 130) without blocking, and
            // the archer stands above z 122.
            assertFalse(nbt(er).m_128471_("ShouldBlock"));
            assertTrue(okcu.getHoldPos().f_82481_ > 122 && er.getHoldPos().f_82481_ < 130);
            // Two of the three shields fall: the infantry joins the front and the archers fall back 14 blocks.
            for (int i = 0; i < 2; i++) piyade.get(i).m_6469_(new DamageSource("generic", null, null), 1000);
            // Ten ticks are enough for the wall order to notice the broken front.
            String s = k.yazi("tick 10");
            assertTrue(s.contains("piyade: Kalkan Duvarı - Ön hat bozuldu, geri kademe"), s);
            // The recruit moves up past z 128 and starts blocking.
            assertTrue(nbt(er).m_128471_("ShouldBlock") && er.getHoldPos().f_82481_ > 128);
            // From above z 122 the archer falls back below z 118.
            assertTrue(okcu.getHoldPos().f_82481_ < 118);
        }
    }

    @Test
    void yuruyus() {
        try (Konsol k = new Konsol(dizin)) {
            ServerPlayer ali = k.dunyada("ali", "100.5 64 100.5");
            k.run("ali hire 3 recruit piyade", "ali /ordu tabur piyade");
            List<AbstractRecruitEntity> piyade = k.askerler(ali, "piyade");
            // After 100 ticks the march is still running; the arrival message comes within the
            // next 300.
            String s = k.yazi("ali /ordu git", "tick 100");
            assertTrue(s.contains("piyade saf yürüyüşüne başladı."), s);
            assertFalse(s.contains("hedefe ulaştı"), s);
            assertTrue(k.yazi("tick 300").contains("[ali] [Ordu] ✔ piyade hedefe ulaştı."));
            // The rank kept its shape 30 blocks ahead, and the saved speed and aggro are restored.
            for (int i = 0; i < 3; i++) {
                AbstractRecruitEntity a = piyade.get(i);
                // The target is 30 blocks ahead: 100.5 + 30 = 130.5, within one block.
                assertEquals(130.5, a.getHoldPos().f_82481_, 1.0);
                // Soldier i stands i blocks along x from the first, so the rank keeps one-block
                // spacing.
                assertEquals(piyade.get(0).getHoldPos().f_82479_ + i, a.getHoldPos().f_82479_, 0.01);
                assertFalse(a.getPersistentData().m_128441_("ordu_yuruyus_hiz"));
            }
            // The owner logging out ends a march: the soldiers stop where they stand.
            k.run("ali move 100.5 64 140.5", "ali /ordu yuru", "tick 20", "ali leave");
            assertNull(EmirYoneticisi.aktif(piyade.get(0).getGroup()));
            // On logout the order is dropped and each soldier holds where it stands: follow state
            // 2, state 0.
            assertTrue(piyade.stream().allMatch(a -> a.getFollowState() == 2 && a.getState() == 0));
        }
    }

    @Test
    void gemi() throws Exception {
        try (Konsol k = new Konsol(dizin)) {
            ServerPlayer ali = k.dunyada("ali", "100.5 64 100.5");
            k.run("ali hire 3 recruit piyade", "ali /ordu tabur piyade");
            // Not riding a floating boat or ship, the command is refused.
            assertTrue(k.yazi("ali /ordu gemi").contains("Önce yüzen bir tekneye veya Small Ships gemisine bin."));
            // The boat seats two: the nearest soldier boards beside ali, the others wait ashore.
            String s = k.yazi("ali ride boat", "ali /ordu gemi", "ali /ordu gemi", "ali /ordu yuru");
            assertTrue(s.contains("1 asker bindi, 2 asker kıyıda kaldı (yer, mesafe veya binek nedeniyle)."), s);
            assertTrue(s.contains("Tabur zaten gemi emrinde."), s);
            assertTrue(s.contains("Saf yürüyüşünden önce askerleri gemiden indir."), s);
            List<AbstractRecruitEntity> piyade = k.askerler(ali, "piyade");
            Entity gemi = ali.m_20202_();
            assertEquals(1, piyade.stream().filter(a -> a.m_20202_() == gemi).count());
            // The two soldiers left ashore hold in place with follow state 2.
            assertEquals(2, piyade.stream().filter(a -> a.getFollowState() == 2).count());
            // The second disembark is refused because the first already ended the order.
            s = k.yazi("ali /ordu gemi in", "ali /ordu gemi in");
            assertTrue(s.contains("Gemi emri bitti. Askerler seni takip ediyor."), s);
            assertTrue(s.contains("Seçili taburda gemi emri yok."), s);
            // Every soldier is off the boat and following ali again, follow state 1.
            assertTrue(piyade.stream().allMatch(a -> a.m_20202_() == null && a.getFollowState() == 1));

            // With gemi.otomatik, getting into a boat calls the selected group aboard; getting off ends it.
            k.run("ali ride");
            Path ayar = dizin.resolve("world/serverconfig/ordu-server.toml");
            // The setting is flipped in the saved server config and the server restarted, so the
            // new value is read at startup.
            Files.writeString(ayar, Files.readString(ayar).replace("otomatik = false", "otomatik = true"));
            k.yenidenBaslat();
            // One tick lets the automatic boarding run after ali gets into the boat.
            s = k.yazi("ali ride boat", "tick 1");
            assertTrue(s.contains("1 asker bindi, 2 asker kıyıda kaldı"), s);
            Boat yeni = (Boat) k.oyuncu("ali").m_20202_();
            // The new boat carries ali and one soldier.
            assertEquals(2, yeni.m_20197_().size());
            // After ali gets off and 20 ticks pass, the soldier has left the boat too.
            k.run("ali ride", "tick 20");
            assertTrue(yeni.m_20197_().isEmpty());
        }
    }

    @Test
    void cekilVeDurum() {
        try (Konsol k = new Konsol(dizin)) {
            ServerPlayer ali = k.dunyada("ali", "100.5 64 100.5");
            k.run("ali hire 3 recruit piyade");
            // With no group selected, both the recall and the status report are refused.
            String s = k.yazi("ali /ordu cekil", "ali /ordu durum");
            assertTrue(s.contains("Önce bir tabur seç: /ordu tabur <ad>"), s);
            assertTrue(s.contains("Seçili tabur yok: /ordu tabur <ad>"), s);
            s = k.yazi("ali /ordu tabur piyade", "ali /ordu taktik duvar", "ali /ordu durum");
            assertTrue(s.contains("[ali] [Ordu] piyade: yakında 3 asker, emir: Kalkan Duvarı - Saf tutuyor"), s);
            // Training for both tactics starts at level 0 of 3.
            assertTrue(s.contains("Talim: Hilal 0/3  Kalkan Duvarı 0/3"), s);
            // The first recall drops the wall order; the second finds the group already without
            // one, yet both bring the 3 soldiers back.
            s = k.yazi("ali /ordu cekil", "ali /ordu cekil");
            assertTrue(s.contains("piyade emrini bıraktı; 3 asker sana katılıyor."), s);
            assertTrue(s.contains("piyade zaten emirsizdi; 3 asker sana katılıyor."), s);
            // The recall leaves every soldier following ali, with the shield flag cleared.
            assertTrue(k.askerler(ali, "piyade").stream().allMatch(a -> a.getFollowState() == 1 && !nbt(a).m_128471_("ShouldBlock")));
        }
    }
}
