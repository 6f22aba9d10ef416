package com.fennolor.ordu.lobi;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fennolor.ordu.Konsol;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** /kurallar shows config/ordu/kurallar.txt in pages; accepting holds for that version of the rules. */
class KurallarTest {
    @Test
    void kurallarSayfaSayfaVeKabul(@TempDir Path dizin) throws IOException {
        Path dosya = dizin.resolve("config/ordu/kurallar.txt");
        Files.createDirectories(dosya.getParent());
        Files.writeString(dosya, "Bir\n\n  İki  \nÜç\nDört\nBeş\n");
        try (Konsol k = new Konsol(dizin)) {
            String s = k.yazi("ali /kurallar", "ali /kurallar 2", "ali /kurallar 3");
            assertTrue(s.contains("Sunucu kuralları (1/2)") && s.contains("2. İki\n") && s.contains("[Sonraki] [Kabul et]"), s);
            assertTrue(s.contains("5. Beş") && s.contains("[Önceki] [Kabul et]") && s.contains("Kurallar 2 sayfa."), s);
            s = k.yazi("ali /kurallar kabul", "ali /kurallar 2", "/kurallar");
            assertTrue(s.contains("Kuralları kabul ettin.") && s.contains("(bossbar) 2/8  →  Vali Konağı"), s);
            assertFalse(s.contains("[Kabul et]"), s);
        }
    }

    @Test
    void yeniSurumKabuluBozarBozukDosyaOkunmaz(@TempDir Path dizin) throws IOException {
        try (Konsol k = new Konsol(dizin)) {
            k.run("ali join", "tick 40", "ali /kurallar kabul", "ali /egitim atla", "ali move 0 81 -47", "tick 100");
            assertFalse(LobiTest.lobide(k.oyuncu("ali")));
            Path dosya = dizin.resolve("config/ordu/kurallar.txt");
            // Only blank lines and indentation change: the version and the acceptance stay.
            Files.writeString(dosya, "\n  " + Files.readString(dosya).replace("\n", "\n\n"));
            String s = k.yazi("/ordu yonetim kurallar yenile", "tick 20");
            assertFalse(s.contains("kuralları kabul et") || LobiTest.lobide(k.oyuncu("ali")), s);
            // Too long a line: the file is refused and the rules in force stay.
            Files.writeString(dosya, "x".repeat(231));
            s = k.yazi("/ordu yonetim kurallar yenile", "ali /kurallar");
            assertTrue(s.contains("Dosya okunamadı.") && s.contains("1. Hile, x-ray"), s);
            // A new text voids the acceptance: the player is brought back to the lobby to accept it.
            Files.writeString(dosya, "Yeni kural.\n");
            s = k.yazi("/ordu yonetim kurallar yenile", "tick 20");
            assertTrue(s.contains("Kurallar yenilendi.") && s.contains("Dünya kapısı için güncel kuralları kabul et."), s);
            assertTrue(LobiTest.lobide(k.oyuncu("ali")));
            s = k.yazi("ali /kurallar kabul", "ali /lobi");
            assertTrue(s.contains("Kuralları kabul ettin.") && s.contains("Zaten lobidesin."), s);
        }
    }
}
