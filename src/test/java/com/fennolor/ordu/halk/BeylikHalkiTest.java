package com.fennolor.ordu.halk;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fennolor.ordu.Konsol;
import com.fennolor.ordu.bayrak.Bayrak;
import com.fennolor.ordu.bayrak.BayrakYoneticisi;
import com.talhanation.recruits.entities.GovernorEntity;

import java.nio.file.Path;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.entity.EntityTypeTest;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The governor's Recruits events: the tax it collects and its death. */
class BeylikHalkiTest {
    @Test
    void vergiVeValininOlumu(@TempDir Path dizin) {
        try (Konsol k = new Konsol(dizin)) {
            k.beylik("ali", "kuzey", 100, 100);
            // The governor's first day collects 1 COIN from each of the 6 villagers; the main flag keeps it.
            k.run("tick 1");
            Bayrak ana = BayrakYoneticisi.anaBayrak(k.server, "kuzey");
            assertEquals(6, ana.vergi);
            assertEquals(0, ana.vergiGunu);

            GovernorEntity vali = k.server.m_129783_().m_143280_(EntityTypeTest.m_156916_(GovernorEntity.class), v -> true).get(0);
            String s = k.yazi(() -> vali.m_6469_(new DamageSource("generic", null, null), 1000));
            assertTrue(s.contains("[ali] [Ordu] ⚠ kuzey Valisi hayatını kaybetti."), s);
            assertTrue(s.contains("Vali öldü. Bir oyun günü sonra 100 COIN karşılığında yenisini çağırabilirsin."), s);
            // The region waits for a new governor, who may be summoned one game day after the death.
            s = k.yazi("ali /ordu vali", "ali /ordu vali cagir");
            assertTrue(s.contains("Merkez Bölgesi: Atanmadı [Bölge] [Vali çağır]"), s);
            assertTrue(s.contains("Yeni Valiye oyun içinde 1200 saniye kaldı."), s);
        }
    }
}
