package com.fennolor.ordu.halk;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fennolor.ordu.Konsol;
import com.talhanation.recruits.entities.AbstractRecruitEntity;

import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.world.level.entity.EntityTypeTest;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The people of a conquered capital: its soldiers settled again when they load, their status on sneak + right click. */
class FetihHalkiTest {
    @Test
    void fethedilenBaskentinHalki(@TempDir Path dizin) {
        Konsol.sunucuAyari(dizin, "ordu-server.toml", "[bayrak]\nfetihBaskentSn = 5\n[lobi]\nbaslangicPaketi = false\n");
        try (Konsol k = new Konsol(dizin)) {
            k.beylik("ali", "kuzey", 100, 100);
            // With coins in its chest the governor hires a garrison soldier on its first day.
            k.run("ali /ordu hazine yatir", "ali /ordu hazine valiye 50", "tick 1");
            AbstractRecruitEntity asker = k.server.m_129783_().m_143280_(EntityTypeTest.m_156916_(AbstractRecruitEntity.class),
                    r -> r.getGarrisonClaim() != null).get(0);
            UUID id = asker.m_20148_(), ali = asker.getOwnerUUID();
            // The soldier is put outside the claim while guney takes the capital, so the conquest leaves it as it is.
            asker.m_6021_(2000, 64, 100);
            k.run("veli team guney");
            k.dunyada("veli", "300 64 300");
            String s = k.yazi("relation guney kuzey enemy", "/ordu yonetim savassaati ac", "ali move 300 64 300", "veli move 100 64 101",
                    "tick 200", "veli move 121 64 101", "veli interact", "veli interact sneak");
            assertTrue(s.contains("guney, kuzey ülkesinin Ana Bayrak bayrağını ele geçirdi!"), s);
            assertTrue(s.contains("[ali] [Ordu] ⚠ kuzey Valisi görevden ayrıldı."), s);
            assertEquals(1, s.split("\\(actionbar\\)", -1).length - 1, s);
            assertTrue(s.contains("[veli] (actionbar) [Ordu] guney yönetiminde · Köyde günlük hayatına devam ediyor"), s);
            assertEquals(ali, asker.getOwnerUUID());

            // Back in the claim, the soldier is settled when the world loads it again.
            asker.m_6021_(110, 64, 100);
            k.yenidenBaslat();
            k.run("tick 2");
            asker = (AbstractRecruitEntity) k.server.m_129783_().m_8791_(id);
            String tutum = asker.getPersistentData().m_128461_("orduFetihTutumu");
            assertFalse(tutum.isEmpty());
            assertTrue(!ali.equals(asker.getOwnerUUID()) || asker.getGarrisonClaim() == null);
            s = k.yazi("veli move " + asker.m_20185_() + " 64 " + asker.m_20189_(), "veli interact sneak");
            assertTrue(s.contains("[veli] (actionbar) [Ordu] " + tutum), s);
        }
    }
}
