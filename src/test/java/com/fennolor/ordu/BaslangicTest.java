package com.fennolor.ordu;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The start loads the mod as Forge does: its commands answer and its server config is written. */
class BaslangicTest {
    @Test
    void modYuklenir(@TempDir Path dizin) {
        try (Konsol k = new Konsol(dizin)) {
            String yardim = k.yazi("ali /ordu");
            assertTrue(yardim.contains("[ali] ━━ Ordu Komutları ━━"), yardim);
            assertTrue(yardim.contains("/ordu tabur"), yardim);
        }
        assertTrue(Files.exists(dizin.resolve("world/serverconfig/ordu-server.toml")));
    }
}
