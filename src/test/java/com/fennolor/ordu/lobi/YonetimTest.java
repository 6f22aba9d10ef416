/*
 * Runs the admin tools on a Konsol test server. /rapor sends a player's report to online admins
 * and writes one line to raporlar.log. The /ordu yonetim commands warn players, announce, show
 * player and country records, reset training and rebuild the lobby, and each is logged to
 * yonetim.log. Output lines are prefixed with the recipient's name, which is how the tests tell
 * who saw what.
 */
package com.fennolor.ordu.lobi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fennolor.ordu.Konsol;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** /rapor and the /ordu yonetim commands, with their log files. */
class YonetimTest {
    @Test
    void raporYoneticiyeVeDosyaya(@TempDir Path dizin) throws IOException {
        try (Konsol k = new Konsol(dizin)) {
            k.run("op admin", "admin join", "ali join");
            // The first report names veli before veli has joined and is refused. The 241-character
            // one is one over the 240 limit. Only the last report is sent.
            String s = k.yazi("ali /rapor veli küfür etti", "veli join", "ali /rapor veli " + "x".repeat(241),
                    "ali /rapor veli küfür etti");
            assertTrue(s.contains("[ali] [Ordu] ✖ Bu oyuncu bulunamadı.") && s.contains("Rapor 1–240 karakter olmalı."), s);
            assertTrue(s.contains("[admin] [Ordu] ✖ Yeni rapor · ali → veli | küfür etti")
                    && s.contains("[ali] [Ordu] Raporun yöneticilere iletildi."), s);
            assertFalse(s.contains("[veli] [Ordu] ✖ Yeni rapor"), s);
            List<String> log = Files.readAllLines(dizin.resolve("config/ordu/raporlar.log"));
            // Only the one accepted report reaches the log.
            assertEquals(1, log.size());
            assertTrue(log.get(0).endsWith(" | ali → veli | küfür etti"), log.get(0));
        }
    }

    @Test
    void yonetimKomutlariVeKaydi(@TempDir Path dizin) throws IOException {
        try (Konsol k = new Konsol(dizin)) {
            k.run("op admin", "admin join", "veli join", "veli team kurtlar", "tick 40");
            // veli is not an op, so its duyuru fails as an argument error. Warnings 1 and 2 come
            // from the console and warning 3 from admin, and yok is not a player.
            String s = k.yazi("veli /ordu yonetim duyuru x", "/ordu yonetim uyari veli spam 1",
                    "/ordu yonetim uyari veli spam 2", "admin /ordu yonetim uyari veli spam 3", "/ordu yonetim uyari yok x");
            assertTrue(s.contains("[veli] Incorrect argument") && s.contains("[veli] [Ordu] ✖ Yönetici uyarısı (3). spam 3"), s);
            assertTrue(s.contains("[admin] [Ordu] ✖ veli üçüncü uyarısını aldı.") && s.contains("[console] [Ordu] ✖ Bu oyuncu bulunamadı."), s);
            s = k.yazi("/ordu yonetim uyarilar veli", "/ordu yonetim duyuru Yarın bakım var", "/ordu yonetim oyuncu veli",
                    "/ordu yonetim ulke kurtlar", "/ordu yonetim ulke yok");
            // The listing shows the warning count and who gave the latest warning, admin for spam
            // 3.
            assertTrue(s.contains("veli · 3 uyarı (en son 20 kayıt)") && s.contains("| admin | spam 3"), s);
            assertTrue(s.contains("[veli] (title) Ordu duyurusu") && s.contains("[veli] (subtitle) Yarın bakım var"), s);
            assertTrue(s.contains("veli | Ülke: kurtlar | Ülke hazinesi: 0 COIN | Uyarı: 3"), s);
            assertTrue(s.contains("kurtlar | Lider: veli | Üye: 1 | Bayrak: 0") && s.contains("Bu ülke bulunamadı."), s);
            // Resetting the training puts an accepted player back on the first stop of the tour.
            s = k.yazi("veli /kurallar kabul", "veli /egitim atla", "/ordu yonetim egitim sifirla veli",
                    "/ordu yonetim lobi yenile", "tick 40");
            assertTrue(s.contains("veli için eğitim sıfırlandı.") && s.contains("[veli] (bossbar) 2/8  →  Vali Konağı"), s);
            assertTrue(s.contains("Lobi yeniden kuruldu."), s);
            List<String> log = Files.readAllLines(dizin.resolve("config/ordu/yonetim.log"));
            // The log has 11 lines: the four uyari commands from the console and admin, including
            // the one on yok, then the five commands above, then the two just run. veli's refused
            // duyuru is not counted.
            assertEquals(11, log.size(), log.toString());
            // Console entries are logged under Server and admin's under its name.
            assertTrue(log.get(2).endsWith(" | admin | /ordu yonetim uyari veli spam 3") && log.get(0).contains(" | Server | "), log.get(2));
        }
    }
}
