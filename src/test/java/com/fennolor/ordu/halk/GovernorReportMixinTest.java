package com.fennolor.ordu.halk;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fennolor.ordu.Konsol;
import com.fennolor.ordu.bayrak.BayrakYoneticisi;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The report Recruits' governor delivers is kept on the main flag and shown by /ordu halk. */
class GovernorReportMixinTest {
    @Test
    void raporAnaBayraktaKalir(@TempDir Path dizin) {
        try (Konsol k = new Konsol(dizin)) {
            k.beylik("ali", "kuzey", 100, 100);
            String s = k.yazi("tick 1");
            // Recruits still hands the report to the governor's owner.
            assertTrue(s.contains("[ali] kuzey Ana Bayrak, day 0: tax 6, treasury 6"), s);
            assertEquals(2, BayrakYoneticisi.anaBayrak(k.server, "kuzey").valiRaporu.size());
            k.yenidenBaslat();
            s = k.yazi("ali /ordu halk");
            assertTrue(s.contains("[ali] ━━ Son Vali raporu ━━\n[ali]   kuzey Ana Bayrak, day 0: tax 6, treasury 6\n"
                    + "[ali]   Garrison 0/3070, budget left 50"), s);
        }
    }
}
