package com.fennolor.ordu.istemci;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fennolor.ordu.Konsol;
import java.nio.file.Path;
import net.minecraft.client.Minecraft;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The map key opens the world atlas instead of the Recruits map, and no longer fires siege shots. */
class DunyaAtlasiTest {
    private static final String ATLAS = " ordu:textures/gui/dunya-atlasi.png uv 0.0,0.0 1440x720 of 1440x720";

    /** The atlas image as the last frame drew it. */
    private static String resim() {
        return Minecraft.m_91087_().shapes.stream().filter(s -> s.startsWith("blit")).findFirst().orElse(null);
    }

    @Test
    void atlasAcilirYakinlasirGezilir(@TempDir Path dir) {
        try (Konsol k = new Konsol(dir)) {
            k.dunyaya("ali");
            // Recruits put its siege fire key on M as well; it moved to the first free of F8-F10.
            String s = k.yazi("ali controls", "tick 1", "ali close");
            Konsol.iceriyor(s, "[client] screen ControlsScreen Controls", "[client] hud Map screen key: M",
                    "[client] hud Siege fire command key: F8");

            s = k.yazi("ali key M", "tick 1");
            assertTrue(s.contains("[client] screen DunyaAtlasi Dünya Atlası"), s);
            assertTrue(s.contains("[client] hud Tekerlekle yakınlaştır · Sürükleyerek gez"), s);
            // 854 x 480: a 818 x 409 map under the title.
            assertEquals("blit 18 22 836 431" + ATLAS, resim());
            assertTrue(Minecraft.m_91087_().shapes.contains("scissor 18 22 836 431"));

            // The wheel zooms by 1.3 about the cursor, outside the map it does nothing.
            k.run("ali scroll 5 5 1", "tick 1");
            assertEquals("blit 18 22 836 431" + ATLAS, resim());
            k.run("ali scroll 118 122 1", "tick 1");
            assertEquals("blit -12 -8 1052 524" + ATLAS, resim());
            // Dragging moves it, but never past the frame's edges.
            k.run("ali drag 300 300 -100 -50", "tick 1");
            assertEquals("blit -112 -58 952 474" + ATLAS, resim());
            k.run("ali drag 100 100 -300 -300", "tick 1");
            assertEquals("blit -228 -101 836 431" + ATLAS, resim());
            // A drag begun off the map is not the map's.
            k.run("ali drag 300 300 500 500", "tick 1");
            assertEquals("blit -228 -101 836 431" + ATLAS, resim());
            k.run("ali drag 700 400 500 300", "tick 1");
            assertEquals("blit 18 22 1082 554" + ATLAS, resim());

            // Its button opens the Recruits map itself.
            assertTrue(k.yazi("ali click 330 460", "tick 1").contains("[client] screen WorldMapScreen World Map"));
            k.run("ali close");

            // In the nether the key opens it too, where the Recruits map cannot go; a second press changes nothing.
            k.run("ali move 0 70 0 minecraft:the_nether", "tick 1");
            assertTrue(k.yazi("ali key M", "tick 1").contains("[client] screen DunyaAtlasi Dünya Atlası"));
            assertFalse(k.yazi("ali key M", "ali click 330 460", "tick 1").contains("[client] screen"));
            assertTrue(Minecraft.m_91087_().shapes.contains("fill 321 453 451 473 #FF2F2F2F"));
            k.run("ali click 470 460");
            assertNull(Minecraft.m_91087_().f_91080_);
        }
    }
}
