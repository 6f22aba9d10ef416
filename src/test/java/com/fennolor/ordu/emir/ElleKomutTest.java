/*
 * Checks that a movement order given through Recruits to one group drops only that group's running
 * Ordu order. The other group keeps its order.
 */
package com.fennolor.ordu.emir;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fennolor.ordu.Konsol;
import com.talhanation.recruits.entities.AbstractRecruitEntity;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The mixin on Recruits' CommandEvents: a movement command from Recruits' screen ends the group's running Ordu order. */
class ElleKomutTest {
    @Test
    void recruitsKomutuOrduEmriniBitirir(@TempDir Path dizin) {
        try (Konsol k = new Konsol(dizin)) {
            ServerPlayer ali = k.dunyada("ali", "100.5 64 100.5");
            // yedek is given a shield wall and piyade a march, and 20 ticks let both orders start
            // before the Recruits command arrives.
            k.run("ali hire 3 recruit piyade", "ali hire 3 recruit yedek", "ali /ordu tabur yedek", "ali /ordu taktik duvar",
                    "ali /ordu tabur piyade", "ali /ordu yuru", "tick 20");
            // The command goes only to piyade; the message names the order that was dropped.
            String s = k.yazi("ali order 2 piyade");
            assertTrue(s.contains("[ali] [Ordu] piyade yeni bir emir aldı; \"Saf yürüyüşü - Yürüyüş sürüyor.\" bırakıldı."), s);
            List<AbstractRecruitEntity> piyade = k.askerler(ali, "piyade");
            // No order is left running for piyade's group.
            assertNull(EmirYoneticisi.aktif(piyade.get(0).getGroup()));
            // The command itself still goes through, and the other group's order stays.
            assertTrue(piyade.stream().allMatch(a -> a.getFollowState() == 2));
            // yedek's group still runs its shield wall order.
            assertInstanceOf(DuvarEmri.class, EmirYoneticisi.aktif(k.askerler(ali, "yedek").get(0).getGroup()));
        }
    }
}
