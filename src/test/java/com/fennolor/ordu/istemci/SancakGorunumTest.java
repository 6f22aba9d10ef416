package com.fennolor.ordu.istemci;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fennolor.ordu.Konsol;
import com.fennolor.ordu.bayrak.Bayrak;
import com.fennolor.ordu.veri.OrduVeri;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The flag pole and cloth drawn at a planted flag, and the banner on the backs of carriers, as the client renders them. */
class SancakGorunumTest {
    private static final String DIREK = "minecraft:textures/block/dark_oak_planks.png (m_110458_) 16 vertices, ";

    /** The vertices the last frame drew for that thing, by "kind texture"; a pattern image's texture is named "desen". */
    private static Map<String, List<float[]>> cizilen(String ne) {
        Map<String, List<float[]>> m = new TreeMap<>();
        Minecraft.m_91087_().world.get(ne).buffers.forEach((t, v) -> m.put(t.kind() + " "
                + (t.texture().m_135815_().startsWith("dynamic/ordu_bayrak_") ? "desen" : t.texture()), v.vertices));
        return m;
    }

    /** The cloth's reach from the pole (x, z about the block centre) and its top and bottom. */
    private static float[] olcu(List<float[]> v) {
        float en = 0, ust = -99, alt = 99;
        for (float[] n : v) {
            en = Math.max(en, (float) Math.hypot(n[0] - 0.5, n[2] - 0.5));
            ust = Math.max(ust, n[1]);
            alt = Math.min(alt, n[1]);
        }
        return new float[] {en, ust, alt};
    }

    @Test
    void direkKumasVeTasiyicilar(@TempDir Path dir) {
        try (Konsol k = new Konsol(dir)) {
            k.dunyaya("ali");
            String s = k.yazi("ali team turk", "ali give lightmanscurrency:coin_gold 3", "ali /ordu bayrak dik ana", "tick 2");
            Bayrak b = OrduVeri.al(k.server).bayraklar().iterator().next();
            int x = b.pos.m_123341_(), z = b.pos.m_123343_();
            String bayrak = "ordu:sancak at " + x + " " + b.pos.m_123342_() + " " + z;

            // Near the flag: the pole (four quads of dark oak) and a 16 x 8 white cloth 0.65 as wide as its 1.2 height.
            assertEquals(DIREK + "minecraft:textures/block/white_wool.png (m_110458_) 512 vertices", Konsol.cizim(s, bayrak), s);
            Map<String, List<float[]>> m = cizilen(bayrak);
            List<float[]> direk = m.get("m_110458_ minecraft:textures/block/dark_oak_planks.png");
            assertEquals(LightTexture.m_109885_(5, 15), (int) direk.get(0)[10]);
            assertEquals(4.6F, olcu(direk)[1], 1e-4);
            List<float[]> kumas = m.get("m_110458_ minecraft:textures/block/white_wool.png");
            assertEquals(4.45F, olcu(kumas)[1], 1e-3);
            assertEquals(3.25F, olcu(kumas)[2], 1e-3);

            // The chosen pattern's image takes the cloth, as wide as its 3:2 ratio; far away the grid is coarser,
            // and past 64 blocks one still quad.
            s = k.yazi("ali /ordu bayrak desen ay-yildiz", "tick 1");
            assertEquals(DIREK + "desen (m_110458_) 512 vertices", Konsol.cizim(s, bayrak), s);
            s = k.yazi("ali move " + (x + 20) + " 64 " + z, "tick 1");
            assertEquals(DIREK + "desen (m_110458_) 128 vertices", Konsol.cizim(s, bayrak), s);
            s = k.yazi("ali move " + (x + 70) + " 64 " + z, "tick 1");
            assertEquals(DIREK + "desen (m_110458_) 4 vertices", Konsol.cizim(s, bayrak), s);
            assertEquals(1.8F, olcu(cizilen(bayrak).get("m_110458_ desen"))[0], 1e-3);

            // A player carries the country's flag on his back until he puts it down (seen from behind, F5).
            s = k.yazi("ali move " + x + " 64 " + z, "ali key F5", "tick 1", "ali /ordu sancak tasi", "tick 1");
            assertTrue(s.contains("Sancağı sırtına aldın."), s);
            assertEquals(DIREK + "desen (m_110458_) 128 vertices", Konsol.cizim(s, "minecraft:player ali"), s);
            s = k.yazi("ali /ordu sancak tasi", "tick 1");
            assertEquals("nothing", Konsol.cizim(s, "minecraft:player ali"), s);

            // Of a group only its standard bearer carries it, until released.
            s = k.yazi("ali hire 3 bowman okcular", "ali /ordu tabur okcular", "ali /ordu sancaktar", "tick 1");
            List<String> askerler = s.lines().filter(l -> l.startsWith("[client] render recruits:bowman #")).toList();
            assertEquals(1, askerler.size(), s);
            String sancaktar = askerler.get(0).substring("[client] render ".length(), askerler.get(0).indexOf(" at "));
            assertEquals(DIREK + "desen (m_110458_) 128 vertices", Konsol.cizim(s, sancaktar), s);
            s = k.yazi("ali /ordu sancaktar birak", "tick 1");
            assertEquals("nothing", Konsol.cizim(s, sancaktar), s);
        }
    }

    /** A country with no pattern image shows its banner: its base colour and each pattern layer on both faces. */
    @Test
    void pankartDesenleri(@TempDir Path dir) {
        try (Konsol k = new Konsol(dir)) {
            ItemStack pankart = new ItemStack(Items.f_42727_);
            ListTag desenler = new ListTag();
            for (String[] d : new String[][] {{"cr", "15"}, {"bo", "4"}}) {
                CompoundTag t = new CompoundTag();
                t.m_128359_("Pattern", d[0]);
                t.m_128405_("Color", Integer.parseInt(d[1]));
                desenler.add(t);
            }
            pankart.m_41698_("BlockEntityTag").m_128365_("Patterns", desenler);
            k.oyuncu("ali").m_8061_(EquipmentSlot.MAINHAND, pankart);
            String s = k.yazi("ali key F5", "ali team turk", "ali /ordu sancak tasi", "tick 1");
            assertEquals(DIREK + "minecraft:textures/block/white_wool.png (m_110458_) 128 vertices, "
                    + "minecraft:textures/atlas/banner_patterns.png (m_110473_) 512 vertices", Konsol.cizim(s, "minecraft:player ali"), s);

            // The cloth takes the blue base; the black cross comes first, then the yellow border.
            Map<String, List<float[]>> m = cizilen("minecraft:player ali");
            assertEquals(0xB0, (int) m.get("m_110458_ minecraft:textures/block/white_wool.png").get(0)[3]);
            List<float[]> katman = m.get("m_110473_ minecraft:textures/atlas/banner_patterns.png");
            assertEquals(0x1D, (int) katman.get(0)[3]);
            assertEquals(0xFE, (int) katman.get(2 * 128)[3]);
        }
    }
}
