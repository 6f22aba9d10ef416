package com.fennolor.ordu.bolge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fennolor.ordu.Konsol;
import com.talhanation.recruits.entities.AbstractRecruitEntity;
import com.talhanation.recruits.entities.GovernorEntity;
import com.talhanation.recruits.governor.GovernorGarrison;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.entity.EntityTypeTest;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Recruits' governor work in Ordu regions: policy and loyalty limit hiring, Ordu pays the salary, stopped governors rest. */
class ValiIsleriMixinTest {
    static final String AYAR = "[ekonomi]\noyunGunuTick = 1200\n";

    static GovernorEntity vali(Konsol k) {
        return k.server.m_129783_().m_143280_(EntityTypeTest.m_156916_(GovernorEntity.class), v -> true).get(0);
    }

    @Test
    void politikaVeMaas(@TempDir Path dizin) {
        Konsol.sunucuAyari(dizin, "ordu-server.toml", AYAR);
        try (Konsol k = new Konsol(dizin)) {
            k.beylik("ali", "kuzey", 100, 100);
            // Defence hires soldiers but no workers; economy hires workers but no soldiers.
            String s = k.yazi("ali /ordu hazine yatir", "ali /ordu hazine valiye 100", "ali /ordu vali politika 1 savunma", "tick 1");
            assertTrue(s.contains("[ali] Garrison 1/3070, budget left 40"), s);
            s = k.yazi("ali /ordu vali politika 1 ekonomi", "tick 1200");
            assertTrue(s.contains("[ali] Garrison 1/3070, a worker was hired, budget left 40"), s);

            // Recruits' pay day takes no coin from a governor Ordu pays; an ordinary recruit still pays itself.
            GovernorEntity vali = vali(k);
            k.run("ali hire 1 recruit er");
            AbstractRecruitEntity er = k.server.m_129783_().m_143280_(EntityTypeTest.m_156916_(AbstractRecruitEntity.class),
                    r -> r.getGroup() != null).get(0);
            for (AbstractRecruitEntity r : List.of(vali, er)) r.getInventory().m_6836_(8, new ItemStack(GovernorGarrison.getCurrency()));
            float moral = vali.getMorale();
            vali.checkPayment(vali.getInventory());
            er.checkPayment(er.getInventory());
            assertEquals(1, vali.getInventory().m_8020_(8).m_41613_());
            assertEquals(moral, vali.getMorale());
            assertTrue(er.getInventory().m_8020_(8).m_41619_());
        }
    }

    @Test
    void sadakatsizVeDurmusVali(@TempDir Path dizin) {
        Konsol.sunucuAyari(dizin, "ordu-server.toml", AYAR);
        try (Konsol k = new Konsol(dizin)) {
            k.beylik("ali", "kuzey", 100, 100);
            // Three unpaid days leave loyalty at 39: on day 3 the governor hires nobody although its chest holds 14.
            String s = k.yazi("tick 1", "ali /ordu hazine cek 60", "tick 3600");
            assertTrue(s.contains("[ali] kuzey Ana Bayrak, day 3: tax 6, treasury 14\n[ali] Garrison 1/3070, budget left 50"), s);
            // Rebellion stops the governor: even when Recruits lets it rule again it does no day's work.
            k.run("tick 4800");
            GovernorEntity vali = vali(k);
            assertFalse(vali.isRuling());
            vali.setRuling(true);
            s = k.yazi("tick 2400");
            assertFalse(s.contains("[ali] kuzey Ana Bayrak, day"), s);
        }
    }
}
