package com.fennolor.ordu.bolge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fennolor.ordu.Konsol;
import com.talhanation.recruits.governor.GovernorManager;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Recruits' governor ledger opens on Ordu's economic day and its budget is the region's approved budget. */
class ValiButcesiMixinTest {
    @Test
    void butceVeEkonomikGun(@TempDir Path dizin) {
        Konsol.sunucuAyari(dizin, "ordu-server.toml", "[ekonomi]\noyunGunuTick = 1200\n");
        try (Konsol k = new Konsol(dizin)) {
            k.beylik("ali", "kuzey", 100, 100);
            // Day 0: a recruit and a farmer (10 each) are paid from the approved 30, not from Recruits' 50.
            String s = k.yazi("ali /ordu hazine yatir", "ali /ordu hazine valiye 100", "ali /ordu vali butce 1 30", "tick 1");
            assertTrue(s.contains("[ali] Garrison 1/3070, a worker was hired, budget left 10"), s);
            var veri = GovernorManager.get().getData(Bolgeler.bul(k.server, 1).bayrak().toprak);
            assertEquals(10, veri.getRemainingBudget(k.server.m_129783_().m_46468_()));
            // The economic day opens a new ledger although the game's day has not changed.
            s = k.yazi("tick 1200");
            assertTrue(s.contains("[ali] kuzey Ana Bayrak, day 1: tax 6"), s);
            assertTrue(s.contains("[ali] Garrison 2/3070, budget left 20"), s);
        }
    }
}
