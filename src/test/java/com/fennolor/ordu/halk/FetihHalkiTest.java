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
            k.beylik("ali", "kuzey", 1000, 1000);
            // With coins in its chest the governor hires a garrison soldier on its first day.
            k.run("ali /ordu hazine yatir", "ali /ordu hazine valiye 50", "tick 1");
            AbstractRecruitEntity asker = k.server.m_129783_().m_143280_(EntityTypeTest.m_156916_(AbstractRecruitEntity.class),
                    r -> r.getGarrisonClaim() != null).get(0);
            UUID id = asker.m_20148_(), ali = asker.getOwnerUUID();
            // The soldier keeps watch 300 blocks east, in the claim but beyond the view of anyone at the flag.
            asker.m_6021_(1300, 64, 1000);
            k.run("veli team guney");
            k.dunyada("veli", "300 64 300");
            String s = k.yazi("relation guney kuzey enemy", "/ordu yonetim savassaati ac", "ali move 300 64 300",
                    "veli move 1000 64 1001", "tick 200", "veli move 1021 64 1001", "veli interact", "veli interact sneak");
            assertTrue(s.contains("guney, kuzey ülkesinin Ana Bayrak bayrağını ele geçirdi!"), s);
            assertTrue(s.contains("[ali] [Ordu] ⚠ kuzey Valisi görevden ayrıldı."), s);
            assertEquals(1, s.split("\\(actionbar\\)", -1).length - 1, s);
            assertTrue(s.contains("[veli] (actionbar) [Ordu] guney yönetiminde · Köyde günlük hayatına devam ediyor"), s);

            // The soldier's chunk was not loaded during the conquest: it is settled when veli comes by and it loads.
            s = k.yazi("veli move 1300 64 1001", "tick 2", "veli interact sneak");
            asker = (AbstractRecruitEntity) k.server.m_129783_().m_8791_(id);
            String tutum = asker.getPersistentData().m_128461_("orduFetihTutumu");
            assertFalse(tutum.isEmpty());
            assertTrue(!ali.equals(asker.getOwnerUUID()) || asker.getGarrisonClaim() == null);
            assertTrue(s.contains("[veli] (actionbar) [Ordu] " + tutum), s);
        }
    }
}
