package com.fennolor.ordu.ekonomi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fennolor.ordu.Konsol;
import com.fennolor.ordu.veri.OrduVeri;
import com.talhanation.recruits.entities.GovernorEntity;

import java.nio.file.Path;

import net.minecraft.world.level.entity.EntityTypeTest;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The economic day: the governor's salary, debt, loyalty and rebellion. */
class EkonomikGunTest {
    static final String AYAR = "[ekonomi]\noyunGunuTick = 1200\n";

    @Test
    void maasOdenirVeRaporYazilir(@TempDir Path dizin) {
        Konsol.sunucuAyari(dizin, "ordu-server.toml", AYAR);
        try (Konsol k = new Konsol(dizin)) {
            k.beylik("ali", "kuzey", 100, 100);
            String s = k.yazi("tick 1200", "ali /ordu vali bilgi 1");
            assertEquals(1, OrduVeri.al(k.server).ekonomikGun());
            assertEquals(60 - 6, OrduVeri.al(k.server).hazine("kuzey"));
            assertTrue(s.contains("[ali] [Ordu] Merkez Bölgesi günlük raporu hazır. [Raporu aç]"), s);
            assertTrue(s.contains("Sadakat: 78/100"), s);
        }
    }

    @Test
    void borcVeIsyan(@TempDir Path dizin) {
        Konsol.sunucuAyari(dizin, "ordu-server.toml", AYAR);
        try (Konsol k = new Konsol(dizin)) {
            k.beylik("ali", "kuzey", 100, 100);
            GovernorEntity vali = k.server.m_129783_().m_143280_(EntityTypeTest.m_156916_(GovernorEntity.class), v -> true).get(0);
            // An empty treasury: every unpaid day adds 6 debt and takes 12 loyalty (75 -> 15 on day 5, the
            // ultimatum), and two days later the governor rebels and stops ruling.
            String s = k.yazi("ali /ordu hazine cek 60", "tick 6000", "ali /ordu vali bilgi 1");
            assertEquals(5, s.split("Valisinin maaşı ödenemedi.", -1).length - 1, s);
            assertTrue(s.contains("Merkez Bölgesi Valisi iki ekonomik gün içinde maaş borcunun kapanmasını istiyor."), s);
            assertTrue(s.contains("Sadakat: 15/100") && s.contains("Maaş borcu: 30 COIN"), s);
            assertFalse(s.contains("isyan etti"), s);
            s = k.yazi("tick 2400", "ali /ordu vali bilgi 1");
            assertTrue(s.contains("Merkez Bölgesi Valisi isyan etti. Bölge yönetimi durdu."), s);
            assertTrue(s.contains("Durum: İsyanda"), s);
            assertFalse(vali.isRuling());

            // Paying the debt gives back at most 4 loyalty; the ritual then adds 10, still short of the 40 that ends it.
            s = k.yazi("ali give lightmanscurrency:coin_gold 5", "ali /ordu hazine yatir", "ali /ordu vali borc_ode 1",
                    "ali /ordu vali baglilik 1", "ali /ordu vali bilgi 1");
            assertTrue(s.contains("Maaş borcu: 0 COIN") && s.contains("Sadakat: 14/100") && s.contains("Durum: İsyanda"), s);
        }
    }
}
