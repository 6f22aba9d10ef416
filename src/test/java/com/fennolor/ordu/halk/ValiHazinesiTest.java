package com.fennolor.ordu.halk;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fennolor.ordu.Konsol;
import com.fennolor.ordu.veri.OrduVeri;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** /ordu hazine: the country's treasury and the transfers to and from the governor's chest. */
class ValiHazinesiTest {
    @Test
    void hazineVeValiSandigi(@TempDir Path dizin) {
        Konsol.sunucuAyari(dizin, "ordu-server.toml", "[ekonomi]\noyunGunuTick = 1200\n");
        try (Konsol k = new Konsol(dizin)) {
            k.beylik("ali", "kuzey", 100, 100);
            // The governor's first day puts 6 tax into the chest.
            String s = k.yazi("tick 1", "ali /ordu hazine yatir 200", "ali /ordu hazine valiye 50", "ali /ordu hazine validen 5",
                    "tick 1", "ali /ordu hazine validen 20", "ali /ordu hazine");
            assertTrue(s.contains("Hazineye 200 COIN (2 altın) yatırdın."), s);
            assertTrue(s.contains("50 COIN ana hazineden Vali sandığına aktarıldı."), s);
            assertTrue(s.contains("Bu anda bir aktarım yapıldı. Tekrar dene."), s);
            assertTrue(s.contains("20 COIN Vali sandığından ana hazineye aktarıldı."), s);
            assertTrue(s.contains("Ana hazine: 230 COIN") && s.contains("Vali sandığı: 36 COIN"), s);

            s = k.yazi("tick 1", "ali /ordu hazine validen 37", "tick 1", "ali /ordu hazine valiye 231");
            assertTrue(s.contains("Vali sandığında yeterli COIN yok."), s);
            assertTrue(s.contains("Ana hazinede yeterli COIN yok."), s);
            k.run("veli team kuzey");
            assertTrue(k.yazi("veli /ordu hazine valiye 1").contains("Bu işlemi yalnızca ülke lideri yapabilir."));

            // At the day's end the automatic transfer takes what is above 32 (4), the salary is paid (6) and the
            // budget of 100 fills the chest from the treasury (68).
            s = k.yazi("ali /ordu vali aktarim 1 acik", "ali /ordu vali butce 1 100", "tick 1200", "ali /ordu rapor gunluk 1");
            assertTrue(s.contains("Ana hazineye aktarılan: 4 COIN"), s);
            assertTrue(s.contains("Maaş / İşletme bütçesi: 6 COIN / 68 COIN"), s);
            assertEquals(230 + 4 - 6 - 68, OrduVeri.al(k.server).hazine("kuzey"));
        }
    }
}
