/*
 * Drives the guide book and the first-join welcome through a Konsol host, reading what the local
 * client and chat print. The first test opens the book at page 5 and reads the total page count
 * from the page counter. It then uses that count to check the first page, a link target past the
 * sections, the out-of-range refusal and the console refusal. The second test checks that the
 * welcome is shown on a player's first join only, across a leave and rejoin and a restart, while a
 * new player still gets it.
 */
package com.fennolor.ordu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The guide book reaches the local client open at the asked page; the welcome shows once a player. */
class KilavuzTest {
    @Test
    void kitapIstenenSayfadaAcilir(@TempDir Path dizin) {
        try (Konsol k = new Konsol(dizin)) {
            k.oyuncu("ali");
            // The "tick 1" lets the client draw the opened screen, so its screen and hud lines
            // appear in the same output.
            String bes = k.yazi("ali /ordu bilgi 5", "tick 1");
            assertTrue(bes.contains("[client] screen BookViewScreen Ordu Kılavuzu"), bes);
            // Page 5 is the third section: two contents pages come first.
            assertTrue(bes.contains("[client] hud 3. Beylik kurmak"), bes);
            String sayfa = bes.substring(bes.indexOf("[client] hud 5 / ")).lines().findFirst().orElseThrow();
            // The counter reads "5 / N", so cutting off the fixed prefix leaves N; for example
            // "[client] hud 5 / 24" gives son = 24.
            int son = Integer.parseInt(sayfa.substring("[client] hud 5 / ".length()));
            String ilk = k.yazi("ali /ordu kilavuz", "tick 1");
            assertTrue(ilk.contains("[client] hud 1 / " + son) && ilk.contains("[client] hud İçindekiler"), ilk);
            // The contents' rules link points right after the 20 sections.
            assertTrue(k.yazi("ali /ordu bilgi 23", "tick 1").contains("[client] hud Kurallar · 1"));
            // Asking for one page past the last is refused with a message naming the count, and
            // assertEquals on the whole list means nothing else may be printed.
            assertEquals(List.of("[ali] [Ordu] ✖ Kılavuz " + son + " sayfa. /ordu bilgi 1 ile baştan aç."),
                    k.run("ali /ordu bilgi " + (son + 1)));
            assertEquals(List.of("[console] A player is required to run this command here"), k.run("/ordu bilgi"));
        }
    }

    @Test
    void ilkGirisDuyurusu(@TempDir Path dizin) {
        try (Konsol k = new Konsol(dizin)) {
            String ilk = k.yazi("veli join");
            assertTrue(ilk.contains("[veli] ━━ Anadolu'ya hoş geldin, yolcu ━━")
                    && ilk.contains("[veli]   [Kılavuzu aç]  [Komutlar]"), ilk);
            assertFalse(k.yazi("veli leave", "veli join").contains("hoş geldin"));
            // Because the restart reuses the same directory, veli must still count as already
            // welcomed after it.
            k.yenidenBaslat();
            assertFalse(k.yazi("veli join").contains("hoş geldin"));
            // A player who never joined before still gets the welcome.
            assertTrue(k.yazi("ayse join").contains("[ayse] ━━ Anadolu'ya hoş geldin, yolcu ━━"));
        }
    }
}
