/*
 * Checks flag patterns: the default images the start writes into ordu-bayraklar, listing and
 * choosing patterns by the country leader, operator reload, and the client drawing the chosen
 * image. The sirtta helper makes ali carry the country's flag in third-person view and returns
 * what the client last drew for him. The result is compared with DESEN, where Konsol.cizim has
 * replaced the generated texture name with "desen", so the texture's number does not matter.
 */
package com.fennolor.ordu.bayrak;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import com.fennolor.ordu.Konsol;
import com.fennolor.ordu.veri.OrduVeri;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Flag patterns from <server dir>/ordu-bayraklar, chosen by the leader, sent to the client. */
class DesenTest {
    /**
     * The client's draw line for ali's back: a plank texture with 16 vertices and the pattern
     * image with 128 vertices.
     */
    private static final String DESEN = "minecraft:textures/block/dark_oak_planks.png (m_110458_) 16 vertices, desen (m_110458_) 128 vertices";

    /** What the client draws on ali's back once he carries the country's flag, seen from behind (F5). */
    private static String sirtta(Konsol k) {
        return Konsol.cizim(k.yazi("ali key F5", "ali /ordu sancak tasi", "tick 1"), "minecraft:player ali");
    }

    /**
     * Writes a black RGB image of the given size as a PNG file.
     */
    private static void png(Path dosya, int en, int boy) throws Exception {
        ImageIO.write(new BufferedImage(en, boy, BufferedImage.TYPE_INT_RGB), "PNG", dosya.toFile());
    }

    @Test
    void desenSecilir(@TempDir Path dizin) {
        try (Konsol k = new Konsol(dizin)) {
            assertTrue(Files.exists(dizin.resolve("ordu-bayraklar/ay-yildiz.png")));
            String s = k.yazi("ali team krallik", "ali /ordu bayrak desen", "ali /ordu bayrak desen mavi");
            assertTrue(s.contains("[ali] [Ordu] Bayrak desenleri: ay-yildiz, beyaz, kirmizi, mavi, siyah, yesil"), s);
            assertTrue(s.contains("[ali] [Ordu] ✔ Ülke sancağının deseni: mavi"), s);
            // The client draws the chosen pattern's image on the cloth.
            assertEquals(DESEN, sirtta(k));
            // After the restart the country's chosen pattern is read back from the saved data.
            k.yenidenBaslat();
            assertEquals("mavi", OrduVeri.al(k.server).desenHaritasi().m_128461_("krallik"));
        }
    }

    @Test
    void yenilemeVeSecimKurallari(@TempDir Path dizin) throws Exception {
        try (Konsol k = new Konsol(dizin)) {
            Path klasor = dizin.resolve("ordu-bayraklar");
            // After the reload kartal is listed but kare, bozuk and not.txt are not; the 7 ready
            // patterns are the 6 defaults plus kartal.
            png(klasor.resolve("kartal.png"), 128, 64);
            png(klasor.resolve("kare.png"), 100, 100);
            Files.writeString(klasor.resolve("bozuk.png"), "PNG degil");
            Files.writeString(klasor.resolve("not.txt"), "yazi");
            String s = k.yazi("ali team krallik", "veli team krallik", "ali /ordu yonetim desen yenile",
                    "/ordu yonetim desen yenile", "ali /ordu bayrak desen", "veli /ordu bayrak desen kartal",
                    "ali /ordu bayrak desen kare", "ali /ordu bayrak desen kartal");
            // Only the console (an operator) reloads; the bad files are left out.
            assertEquals(1, s.split("kullanıma hazır", -1).length - 1, s);
            assertTrue(s.contains("[console] [Ordu] 7 bayrak deseni kullanıma hazır."), s);
            assertTrue(s.contains("[ali] [Ordu] Bayrak desenleri: ay-yildiz, beyaz, kartal, kirmizi, mavi, siyah, yesil"), s);
            assertTrue(s.contains("[veli] [Ordu] ✖ Bayrak desenini yalnız ülke lideri değiştirebilir."), s);
            assertTrue(s.contains("[ali] [Ordu] ✖ Bu desen bulunamadı. Liste: /ordu bayrak desen"), s);
            assertTrue(s.contains("[ali] [Ordu] ✔ Ülke sancağının deseni: kartal"), s);
            assertEquals(DESEN, sirtta(k));
        }
    }
}
