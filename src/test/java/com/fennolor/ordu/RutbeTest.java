package com.fennolor.ordu;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Rank tags from the config lists in front of chat and tab-list names. */
class RutbeTest {
    @Test
    void rutbeEtiketleri(@TempDir Path dizin) {
        try (Konsol k = new Konsol(dizin)) {
            OrduAyar.KURUCULAR.set(List.of(" Ali "));
            // A founder listed as admin too keeps only the founder tag.
            OrduAyar.YONETICILER.set(List.of("VELI", "ali"));
            String liste = k.yazi("ali join", "veli join", "can join", "ali key key.playerlist", "tick 1");
            Konsol.iceriyor(liste, "[client] hud [KURUCU] ali", "[client] hud [YÖNETİCİ] veli", "[client] hud can");
            String sohbet = k.yazi("ali say selam", "veli say merhaba", "can say hey");
            Konsol.iceriyor(sohbet, "[can] <[KURUCU] ali> selam", "[can] <[YÖNETİCİ] veli> merhaba", "[ali] <can> hey");
        }
    }
}
