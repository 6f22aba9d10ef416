package com.fennolor.ordu.bolge;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fennolor.ordu.Konsol;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** /ordu rapor: the regions' daily and weekly reports and the kingdom mail with its login notice. */
class KralPostasiTest {
    @Test
    void raporlarVePosta(@TempDir Path dizin) {
        Konsol.sunucuAyari(dizin, "ordu-server.toml", "[ekonomi]\noyunGunuTick = 1200\n");
        try (Konsol k = new Konsol(dizin)) {
            k.beylik("ali", "kuzey", 100, 100);
            assertTrue(k.yazi("ali /ordu rapor gunluk 1").contains("Bu bölge henüz bir ekonomik gün tamamlamadı."));
            // The leader is offline for eight economic days; day 7 brings the weekly report.
            k.run("ali leave", "tick 9600");
            String s = k.yazi("ali join");
            assertTrue(s.contains("[ali] [Ordu] Beylik postasında 8 yeni bildirim var. [Postayı aç]"), s);
            s = k.yazi("ali /ordu rapor", "ali /ordu rapor gelen", "ali /ordu rapor haftalik 1", "ali /ordu rapor arsiv 1");
            assertTrue(s.contains("Merkez Bölgesi: [Günlük] [Haftalık]"), s);
            assertTrue(s.contains("Gün 7: Merkez Bölgesi haftalık raporu hazır."), s);
            assertTrue(s.contains("Gün 8: Merkez Bölgesi günlük raporu hazır."), s);
            assertTrue(s.contains("Ekonomik gün: 2–8"), s);
            assertTrue(s.contains("Maaş / İşletme bütçesi: 42 COIN (4 demir, 2 bakır) / 0 COIN"), s);
            assertTrue(s.contains("Gün 8: kuzey Valisi · Maaş 6 COIN") && s.contains("Gün 1: kuzey Valisi"), s);
            // Opened letters are no longer announced at login.
            assertFalse(k.yazi("ali leave", "ali join").contains("yeni bildirim"));
            // A member may not read the reports.
            k.run("veli team kuzey");
            s = k.yazi("veli /ordu rapor", "veli /ordu rapor gunluk 1", "veli /ordu rapor gelen");
            assertTrue(s.contains("[veli] [Ordu] ✖ Raporları beylik lideri görebilir."), s);
            assertTrue(s.contains("[veli] [Ordu] ✖ Raporu yalnız beylik lideri açabilir."), s);
            assertTrue(s.contains("[veli] [Ordu] ✖ Beylik postasını lider açabilir."), s);
        }
    }
}
