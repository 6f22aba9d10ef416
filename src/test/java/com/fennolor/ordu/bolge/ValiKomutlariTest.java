/*
 * Exercises the leader's governor commands on kuzey's centre region, whose governor exists once
 * the country is founded. Each test writes a server config whose economic day is 1200 ticks, so
 * "tick 1200" moves one economic day ahead. The first test removes the governor and appoints it
 * again, checking the one-day wait and the 10 COIN fee. The second checks refusals, the once-a-day
 * loyalty ritual, its cost and that only the leader may act.
 */
package com.fennolor.ordu.bolge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fennolor.ordu.Konsol;
import com.fennolor.ordu.veri.OrduVeri;
import com.talhanation.recruits.entities.GovernorEntity;
import com.talhanation.recruits.governor.GovernorManager;

import java.nio.file.Path;

import net.minecraft.world.level.entity.EntityTypeTest;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** /ordu vali: the governors of the country's regions and their settings. */
class ValiKomutlariTest {
    static final String AYAR = "[ekonomi]\noyunGunuTick = 1200\n";

    @Test
    void valiGorevdenAlinirVeYenidenAtanir(@TempDir Path dizin) {
        Konsol.sunucuAyari(dizin, "ordu-server.toml", AYAR);
        try (Konsol k = new Konsol(dizin)) {
            k.beylik("ali", "kuzey", 100, 100);
            String s = k.yazi("ali /ordu vali", "ali /ordu vali butce 1 80", "ali /ordu vali politika 1 Savunma",
                    "ali /ordu vali aktarim 1 acik", "ali /ordu vali bilgi 1");
            assertTrue(s.contains("Merkez Bölgesi: kuzey Valisi"), s);
            assertTrue(s.contains("Onaylı günlük bütçe: 80 COIN"), s);
            assertTrue(s.contains("Politika: savunma"), s);
            // The transfer setting is read from the region's stored tag rather than from the
            // command output.
            assertTrue(Bolgeler.bul(k.server, 1).ayar().m_128471_("aktarim"));

            GovernorEntity vali = k.server.m_129783_().m_143280_(EntityTypeTest.m_156916_(GovernorEntity.class), v -> true).get(0);
            s = k.yazi("ali /ordu vali gorevden_al 1", "ali /ordu vali bilgi 1", "ali /ordu vali ata 1 " + vali.m_20148_());
            assertTrue(s.contains("Bölge henüz bir Vali bekliyor."), s);
            assertTrue(s.contains("[kuzey Valisi adayını ata]"), s);
            assertTrue(s.contains("Yeniden atama için bir gün ve 10 COIN gerekir."), s);
            // Removal clears both the entity's governed claim and Recruits' governor record for
            // the flag's claim.
            assertTrue(vali.getGovernedClaim() == null && !GovernorManager.get().getData(Bolgeler.bul(k.server, 1).bayrak().toprak).hasGovernor());

            // A day later the idle governor is appointed again for 10 COIN.
            k.run("tick 1200");
            long hazine = OrduVeri.al(k.server).hazine("kuzey");
            s = k.yazi("ali /ordu vali ata 1 " + vali.m_20148_(), "ali /ordu vali bilgi 1");
            assertTrue(s.contains("Vali yönetimi güncellendi."), s);
            assertTrue(s.contains("Durum: Görevde"), s);
            assertEquals(hazine - 10, OrduVeri.al(k.server).hazine("kuzey"));
            assertTrue(vali.isRuling());
        }
    }

    @Test
    void kurallarVeHatalar(@TempDir Path dizin) {
        Konsol.sunucuAyari(dizin, "ordu-server.toml", AYAR);
        try (Konsol k = new Konsol(dizin)) {
            k.beylik("ali", "kuzey", 100, 100);
            // The loyalty ritual costs 25 and works once per economic day; with no debt there is nothing to pay.
            String s = k.yazi("ali /ordu vali baglilik 1", "ali /ordu vali baglilik 1", "ali /ordu vali borc_ode 1",
                    "ali /ordu vali politika 1 savas", "ali /ordu vali aktarim 1 evet", "ali /ordu vali cagir", "ali /ordu vali maas",
                    "ali /ordu vali bilgi 1");
            // Splitting with limit -1 keeps trailing pieces, so pieces minus one counts
            // occurrences: only the first ritual succeeds.
            assertEquals(1, s.split("Vali yönetimi güncellendi.", -1).length - 1, s);
            // The refused second ritual and the debt payment with nothing owed give the two
            // failures.
            assertEquals(2, s.split("İşlem yapılamadı.", -1).length - 1, s);
            assertTrue(s.contains("Ekonomi, dengeli veya savunma seç."), s);
            assertTrue(s.contains("Aktarım için açık veya kapalı seç."), s);
            assertTrue(s.contains("Bölgenin zaten bir Valisi var."), s);
            assertTrue(s.contains("kuzey Valisi: Borç 0 COIN"), s);
            assertTrue(s.contains("Sadakat: 85/100"), s);
            // 35 is what the treasury holds after the one charged ritual; the refused commands
            // cost nothing.
            assertEquals(35, OrduVeri.al(k.server).hazine("kuzey"));
            // Only the leader manages governors.
            k.run("veli team kuzey");
            s = k.yazi("veli /ordu vali butce 1 10", "veli /ordu vali maas");
            assertTrue(s.contains("[veli] [Ordu] ✖ Vali yönetimini yalnız beylik lideri kullanabilir."), s);
            assertTrue(s.contains("[veli] [Ordu] ✖ Maaşları beylik lideri görebilir."), s);
        }
    }
}
