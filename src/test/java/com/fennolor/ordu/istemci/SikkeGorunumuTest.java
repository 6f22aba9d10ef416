package com.fennolor.ordu.istemci;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fennolor.ordu.Konsol;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.client.Minecraft;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The purse and treasury panel on the HUD, switched by /ordu panel and kept in the client config. */
class SikkeGorunumuTest {
    /** The panel's box and lines as the last frame drew them. */
    private static List<String> panel() {
        return Minecraft.m_91087_().shapes.stream()
                .filter(s -> s.contains("#E2221A11") || s.contains("COIN") || s.contains("Hazine")).toList();
    }

    @Test
    void panelGosterirGizlerSaklar(@TempDir Path dir) throws Exception {
        try (Konsol k = new Konsol(dir)) {
            // The first value shows without a change; a player of no country has no treasury row.
            String s = k.yazi("ali join", "tick 41");
            assertEquals(List.of("fill 789 231 845 249 #E2221A11", "text 796 236 COIN: 0"), panel(), s);
            assertFalse(s.contains("hud +"), s);
            k.dunyaya("ali");
            // A change of the purse rises beside it; the treasury appearing is no change.
            s = k.yazi("ali team turk", "ali give lightmanscurrency:coin_gold 3", "ali /ordu bayrak dik ana", "tick 40");
            assertTrue(s.contains("[client] hud +100"), s);
            assertFalse(s.contains("hud +60"), s);
            List<String> tam = List.of("fill 771 224 845 256 #E2221A11", "text 778 229 COIN: 108", "text 778 243 Hazine: 60");
            assertEquals(tam, panel());

            // /ordu panel hides it, and the choice is kept over a restart.
            k.run("ali /ordu panel", "tick 1");
            assertEquals(List.of(), panel());
            assertTrue(Files.readString(dir.resolve("config/ordu-client.toml")).contains("sikkePaneli = false"));
            k.yenidenBaslat();
            k.run("ali join", "tick 41");
            assertEquals(List.of(), panel());
            k.run("ali /ordu panel", "tick 1");
            assertEquals(tam, panel());

            // With the GUI hidden (F1) it is still drawn; with the debug screen (F3) it moves to the bottom middle;
            // an open screen other than chat hides it.
            k.run("ali key F1", "tick 1");
            assertEquals(tam, panel());
            k.run("ali key F1", "ali key F3", "tick 1");
            assertEquals(List.of("fill 390 402 464 434 #E2221A11", "text 397 407 COIN: 108", "text 397 421 Hazine: 60"), panel());
            k.run("ali key M", "tick 1");
            assertEquals(List.of(), panel());
        }
    }
}
