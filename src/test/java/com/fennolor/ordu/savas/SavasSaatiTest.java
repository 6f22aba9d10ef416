package com.fennolor.ordu.savas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fennolor.ordu.Konsol;
import com.fennolor.ordu.OrduAyar;

import java.nio.file.Path;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** /ordu savas follows the configured days and hours; admins force it on, off or back to the schedule. */
class SavasSaatiTest {
    /** Sets the war hours (UTC) around now: on = today from this hour; off = tomorrow only. */
    static void savasSaati(boolean acik) {
        OrduAyar.SAAT_DILIMI.set("UTC");
        ZonedDateTime n = ZonedDateTime.now(ZoneOffset.UTC);
        OrduAyar.SAVAS_GUNLERI.set(List.of((acik ? n : n.plusDays(1)).getDayOfWeek().name()));
        OrduAyar.SAVAS_BASLANGIC.set(acik ? n.getHour() : 0);
        OrduAyar.SAVAS_BITIS.set(acik ? Math.min(24, n.getHour() + 2) : 24);
    }

    @Test
    void savasSaatiVeYonetim(@TempDir Path dizin) {
        try (Konsol k = new Konsol(dizin)) {
            k.oyuncu("ali");
            k.oyuncu("veli");
            savasSaati(false);
            String yarin = SavasKurallari.tarih(ZonedDateTime.now(ZoneOffset.UTC).plusDays(1).truncatedTo(ChronoUnit.DAYS));
            String baris = "[Ordu] Şu an barış saati. Sonraki savaş saati: " + yarin + ".";
            assertEquals(List.of("[ali] " + baris), k.run("ali /ordu savas"));
            savasSaati(true);
            assertEquals(List.of("[ali] [Ordu] Şu an savaş saati."), k.run("ali /ordu savas"));

            // Level 2 is needed: a plain player's yonetim is refused and changes nothing.
            assertTrue(k.yazi("veli /ordu yonetim savassaati kapat").startsWith("[veli] Incorrect argument"));
            k.run("op ali");
            assertEquals(List.of("[ali] [Ordu] Savaş saati: elle kapatıldı."), k.run("ali /ordu yonetim savassaati kapat"));
            List<String> kapali = k.run("veli /ordu savas");
            assertTrue(kapali.get(0).startsWith("[veli] [Ordu] Şu an barış saati."), kapali.get(0));
            assertEquals("[veli] [Ordu] (Yönetici savaş saatini kapalı tutuyor.)", kapali.get(1));
            assertEquals(List.of("[ali] [Ordu] Savaş saati: otomatik (ayarlardaki günler ve saatler)."),
                    k.run("ali /ordu yonetim savassaati otomatik"));
            assertEquals(List.of("[veli] [Ordu] Şu an savaş saati."), k.run("veli /ordu savas"));

            // Unknown day names are dropped: no war hour is left. With the war rules off it is always war hour.
            OrduAyar.SAVAS_GUNLERI.set(List.of("CUMA"));
            assertEquals(List.of("[veli] [Ordu] Şu an barış saati. Sonraki savaş saati: tanımlı değil."), k.run("veli /ordu savas"));
            OrduAyar.SAVAS_KURALLARI.set(false);
            assertEquals(List.of("[veli] [Ordu] Şu an savaş saati."), k.run("veli /ordu savas"));
        }
    }
}
