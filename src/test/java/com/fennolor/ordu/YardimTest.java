/*
 * Checks that bare /ordu and /ordu yardim print the same list, that it opens with its header,
 * holds sample group headings and command lines, and ends with the guide link, and that the
 * console gets the same header.
 */
package com.fennolor.ordu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** /ordu and /ordu yardim print the same grouped command list, to players and to the console. */
class YardimTest {
    @Test
    void yardimListesi(@TempDir Path dizin) {
        try (Konsol k = new Konsol(dizin)) {
            k.oyuncu("ali");
            List<String> yalin = k.run("ali /ordu"), yardim = k.run("ali /ordu yardim");
            // Whole lists are compared, so any difference in line count or order between the two
            // forms fails.
            assertEquals(yalin, yardim);
            assertEquals("[ali] ━━ Ordu Komutları ━━", yardim.get(0));
            for (String s : List.of("[ali]  Başlangıç", "[ali]  Savaş ve sancak", "[ali]  Dünya",
                    "[ali]   /ordu savas  Savaş saati ve savaşlar", "[ali]   /ordu bilgi  Resimli oyun kılavuzu (nereden başlarım?)",
                    "[ali]   /ordu hazine yatir <miktar>  Hazineye COIN yatır"))
                assertTrue(yardim.contains(s), s);
            // The guide link must be the very last line printed.
            assertEquals("[ali]   [Kılavuzu aç]", yardim.get(yardim.size() - 1));
            assertTrue(k.yazi("/ordu yardim").startsWith("[console] ━━ Ordu Komutları ━━"));
        }
    }
}
