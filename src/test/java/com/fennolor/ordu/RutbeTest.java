package com.fennolor.ordu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** E5: rank tags from the config lists in front of chat and tab-list names. */
class RutbeTest {
    @Test
    void rutbeEtiketleri(@TempDir Path dizin) {
        try (Konsol k = new Konsol(dizin)) {
            OrduAyar.KURUCULAR.set(List.of(" Ali "));
            // A founder listed as admin too keeps only the founder tag.
            OrduAyar.YONETICILER.set(List.of("VELI", "ali"));
            assertEquals("[KURUCU] ali", k.oyuncu("ali").m_5446_().getString());
            assertEquals("[KURUCU] ali", k.oyuncu("ali").m_8957_().getString());
            assertEquals("[YÖNETİCİ] veli", k.oyuncu("veli").m_8957_().getString());
            assertEquals("can", k.oyuncu("can").m_5446_().getString());
            assertNull(k.oyuncu("can").m_8957_());
            String sohbet = k.yazi("ali say selam", "veli say merhaba");
            assertTrue(sohbet.contains("[can] <[KURUCU] ali> selam") && sohbet.contains("[can] <[YÖNETİCİ] veli> merhaba"), sohbet);
        }
    }
}
