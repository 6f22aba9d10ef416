/*
 * Checks what /ordu halk shows. Without a main flag it asks the player to join a country that has
 * one; with k.beylik's country it lists population, villages, loaded workers by type and the
 * governor with tax level and chest. The worker count must stay the same after a restart.
 */
package com.fennolor.ordu.halk;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fennolor.ordu.Konsol;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** /ordu halk: the country's population, villages, loaded workers and governor. */
class HalkPaneliTest {
    @Test
    void halkGosterilir(@TempDir Path dizin) {
        try (Konsol k = new Konsol(dizin)) {
            assertTrue(k.yazi("ali team kuzey", "ali /ordu halk").contains("Halkı görmek için bir ana bayrağa bağlı beyliğe katıl."));
            k.beylik("ali", "kuzey", 100, 100);
            // Two farmers are hired under the group ciftci so that the loaded-worker line shows 2,
            // with one type line for both.
            String s = k.yazi("ali hire 2 workers:farmer ciftci", "ali /ordu halk");
            assertTrue(s.contains("[ali] ━━ kuzey · Halk ━━\n[ali]   Nüfus: 6"), s);
            assertTrue(s.contains("Köy: 1"), s);
            assertTrue(s.contains("İşçi (yüklü): 2\n[ali]   entity.workers.farmer × 2"), s);
            assertTrue(s.contains("Vali: kuzey Valisi · 116, 64, 94"), s);
            assertTrue(s.contains("Vergi seviyesi: Düşük (1)") && s.contains("Vali sandığı: 0 COIN"), s);
            // After a restart the workers read back from the world are counted once.
            k.yenidenBaslat();
            // After the restart and one tick, the two workers loaded from the world still count as
            // 2 and not 4.
            assertTrue(k.yazi("tick 1", "ali /ordu halk").contains("İşçi (yüklü): 2\n"));
        }
    }
}
