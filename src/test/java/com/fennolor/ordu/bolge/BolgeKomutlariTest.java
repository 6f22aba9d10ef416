package com.fennolor.ordu.bolge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fennolor.ordu.Konsol;
import com.fennolor.ordu.veri.OrduVeri;
import com.talhanation.recruits.VillageEvents;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** /ordu bolge: regions on the country's flags, their settings and the villages bound to them. */
class BolgeKomutlariTest {
    static final String AYAR = "[bayrak]\nsinirNufus = 0\nsinirBeklemeSaat = 0\n[ekonomi]\noyunGunuTick = 1200\n"
            + "[bolge]\nmaksimumYaricap = 2000\n";

    /** ali founds kuzey at 100 100, plants a border flag at 700 100 and sets up the region "Doğu" there (region 2). */
    static String ikinciBolge(Konsol k) {
        k.beylik("ali", "kuzey", 100, 100);
        k.run("ali give lightmanscurrency:coin_gold 10", "ali /ordu hazine yatir", "ali move 700 64 100", "ali /ordu bayrak dik sinir");
        return k.yazi("ali /ordu bolge kur  Doğu ");
    }

    static String koy() {
        return VillageEvents.villageManager.getVillages().iterator().next().getId().toString();
    }

    @Test
    void bolgeKurulurVeYerleskeTasinir(@TempDir Path dizin) {
        Konsol.sunucuAyari(dizin, "ordu-server.toml", AYAR);
        try (Konsol k = new Konsol(dizin)) {
            k.beylik("ali", "kuzey", 100, 100);
            assertTrue(k.yazi("ali /ordu bolge").contains("Merkez Bölgesi: Vali görevde"));
            k.run("ali give lightmanscurrency:coin_gold 10", "ali /ordu hazine yatir", "ali move 700 64 100", "ali /ordu bayrak dik sinir");
            long hazine = OrduVeri.al(k.server).hazine("kuzey");
            String s = k.yazi("ali /ordu bolge kur  Doğu ", "ali /ordu bolge");
            assertTrue(s.contains("Doğu bölgesi kuruldu."), s);
            assertTrue(s.contains("Doğu: Vali bekliyor"), s);
            assertEquals(hazine - 50, OrduVeri.al(k.server).hazine("kuzey"));

            // The starter village moves from the centre to Doğu; a second move the same economic day is refused.
            s = k.yazi("ali /ordu bolge bagla 2 " + koy(), "ali /ordu bolge yerleskeler 2", "ali /ordu bolge ayir 2 " + koy());
            assertTrue(s.contains("Yerleşke bölgeye bağlandı."), s);
            assertTrue(s.contains("120, 64, 100: Bu bölgeye bağlı"), s);
            assertTrue(s.contains("Yerleşke uygun değil veya bugün taşındı."), s);
            // Next day it is detached, and the daily refresh leaves a village detached by hand unbound.
            s = k.yazi("tick 1200", "ali /ordu bolge ayir 2 " + koy(), "tick 1200", "ali /ordu bolge bilgi 1", "ali /ordu bolge bilgi 2");
            assertTrue(s.contains("Yerleşke bölgeden ayrıldı."), s);
            assertEquals(2, s.split("Yerleşke: 0", -1).length - 1, s);
        }
    }

    @Test
    void ayarlarVeYetkiler(@TempDir Path dizin) {
        Konsol.sunucuAyari(dizin, "ordu-server.toml", AYAR);
        try (Konsol k = new Konsol(dizin)) {
            ikinciBolge(k);
            String s = k.yazi("ali /ordu bolge yaricap 1 3000", "ali /ordu bolge ad 1 X", "ali /ordu bolge kapat 1",
                    "ali /ordu bolge kur Batı");
            assertTrue(s.contains("İdari yarıçap bu sunucunun sınırını aşıyor."), s);
            assertTrue(s.contains("Bölge adı 2–32 karakter arasında olmalı."), s);
            assertTrue(s.contains("Merkez bölgesi veya görevde Valisi olan bölge kapatılamaz."), s);
            assertTrue(s.contains("Bu bayrağın zaten bir bölgesi var."), s);

            // Doğu's radius shrinks below the village's distance: the refresh binds the village to the centre again.
            s = k.yazi("ali /ordu bolge bagla 2 " + koy(), "ali /ordu bolge yaricap 2 256", "ali /ordu bolge bilgi 1");
            assertTrue(s.contains("Yerleşke bölgeye bağlandı."), s);
            assertTrue(s.contains("İdari yarıçap: 1024 blok\n[ali]   Yerleşke: 1"), s);
            // A closed region is no longer listed.
            s = k.yazi("ali /ordu bolge kapat 2", "ali /ordu bolge");
            assertTrue(s.contains("Bölge ayarı güncellendi."), s);
            assertFalse(s.contains("Doğu"), s);

            // A member sees the regions but may not change them; a foreigner does not see them.
            k.run("veli team kuzey", "deli team guney");
            s = k.yazi("veli /ordu bolge bilgi 1", "veli /ordu bolge ad 1 Yurt", "deli /ordu bolge bilgi 1");
            assertTrue(s.contains("[veli] ━━ Merkez Bölgesi ━━"), s);
            assertTrue(s.contains("[veli] [Ordu] ✖ Bu bölgeyi yalnız lider düzenleyebilir."), s);
            assertTrue(s.contains("[deli] [Ordu] ✖ Bu bölgeyi göremezsin."), s);
        }
    }
}
