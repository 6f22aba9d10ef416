package com.fennolor.ordu.istemci;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fennolor.ordu.Konsol;
import com.fennolor.ordu.bayrak.Bayrak;
import com.fennolor.ordu.bayrak.SancakBlogu;
import com.fennolor.ordu.bayrak.SancakVerisi;
import com.fennolor.ordu.veri.OrduVeri;
import com.mojang.blaze3d.vertex.PoseStack;
import com.talhanation.recruits.entities.AbstractRecruitEntity;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** K1: the flag pole and cloth drawn at a planted flag, and the banner on the backs of carriers. */
class SancakGorunumTest {

    /** What the flag renderer draws for the block entity at the flag, as the level renderer calls it. */
    @SuppressWarnings("unchecked")
    private static Map<String, List<float[]>> ciz(Konsol k, Bayrak b) {
        MultiBufferSource.BufferSource tampon = new MultiBufferSource.BufferSource();
        ((BlockEntityRenderer<SancakVerisi>) Minecraft.m_91087_().blockEntityRenderers.get(SancakBlogu.VERI.get()))
                .m_6922_((SancakVerisi) k.server.m_129783_().m_7702_(b.pos), 0F, new PoseStack(), tampon, 0, 0);
        return ozet(tampon);
    }

    /** What the renderer of this entity (a player's skin or a recruit) draws on its layers. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Map<String, List<float[]>> ciz(LivingEntity e) {
        Minecraft mc = Minecraft.m_91087_();
        LivingEntityRenderer r = e instanceof AbstractRecruitEntity ? (LivingEntityRenderer) mc.entityRenderers.get(e.m_6095_())
                : mc.skins.get("default");
        MultiBufferSource.BufferSource tampon = new MultiBufferSource.BufferSource();
        r.render(e == mc.boundPlayer() ? mc.f_91074_ : e, 0F, new PoseStack(), tampon, 0);
        return ozet(tampon);
    }

    /** The vertices by "kind texture"; a pattern image's texture is named "desen". */
    private static Map<String, List<float[]>> ozet(MultiBufferSource.BufferSource tampon) {
        Map<String, List<float[]>> m = new TreeMap<>();
        tampon.buffers.forEach((t, v) -> m.put(t.kind() + " "
                + (t.texture().m_135815_().startsWith("dynamic/ordu_bayrak_") ? "desen" : t.texture()), v.vertices));
        return m;
    }

    private static long cizenAsker(Konsol k) {
        return k.server.m_129783_().entityList().stream()
                .filter(e -> e instanceof AbstractRecruitEntity a && !ciz(a).isEmpty()).count();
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
            k.run("ali team turk", "ali give lightmanscurrency:coin_gold 3", "ali /ordu bayrak dik ana", "tick 2");
            Bayrak b = OrduVeri.al(k.server).bayraklar().iterator().next();

            // Near the flag: the pole (four quads of dark oak) and a 16 x 8 white cloth 0.65 as wide as its 1.2 height.
            Map<String, List<float[]>> m = ciz(k, b);
            List<float[]> direk = m.get("m_110458_ minecraft:textures/block/dark_oak_planks.png");
            assertEquals(16, direk.size(), m.keySet().toString());
            assertEquals(LightTexture.m_109885_(5, 15), (int) direk.get(0)[10]);
            assertEquals(4.6F, olcu(direk)[1], 1e-4);
            List<float[]> kumas = m.get("m_110458_ minecraft:textures/block/white_wool.png");
            assertEquals(16 * 8 * 4, kumas.size());
            assertEquals(4.45F, olcu(kumas)[1], 1e-3);
            assertEquals(3.25F, olcu(kumas)[2], 1e-3);

            // The chosen pattern's image takes the cloth, as wide as its 3:2 ratio; far away the grid is coarser,
            // and past 64 blocks one still quad.
            k.run("ali /ordu bayrak desen ay-yildiz", "tick 1");
            assertEquals(512, ciz(k, b).get("m_110458_ desen").size());
            int x = b.pos.m_123341_(), z = b.pos.m_123343_();
            k.run("ali move " + (x + 20) + " 64 " + z, "tick 1");
            assertEquals(8 * 4 * 4, ciz(k, b).get("m_110458_ desen").size());
            k.run("ali move " + (x + 70) + " 64 " + z, "tick 1");
            kumas = ciz(k, b).get("m_110458_ desen");
            assertEquals(4, kumas.size());
            assertEquals(1.8F, olcu(kumas)[0], 1e-3);
            k.run("ali move " + x + " 64 " + z, "tick 1");

            // A player carries the country's flag on his back until he puts it down.
            LivingEntity ali = Minecraft.m_91087_().boundPlayer();
            assertTrue(ciz(ali).isEmpty());
            assertTrue(k.yazi("ali /ordu sancak tasi", "tick 1").contains("Sancağı sırtına aldın."));
            m = ciz(ali);
            assertEquals(16, m.get("m_110458_ minecraft:textures/block/dark_oak_planks.png").size());
            assertEquals(8 * 4 * 4, m.get("m_110458_ desen").size());
            k.run("ali /ordu sancak tasi", "tick 1");
            assertTrue(ciz(ali).isEmpty());

            // Of a group only its standard bearer carries it, until released.
            k.run("ali hire 3 bowman okcular", "ali /ordu tabur okcular", "ali /ordu sancaktar", "tick 1");
            assertEquals(1, cizenAsker(k));
            k.run("ali /ordu sancaktar birak", "tick 1");
            assertEquals(0, cizenAsker(k));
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
            k.run("ali team turk", "ali /ordu sancak tasi", "tick 1");

            Map<String, List<float[]>> m = ciz(Minecraft.m_91087_().boundPlayer());
            List<float[]> kumas = m.get("m_110458_ minecraft:textures/block/white_wool.png");
            assertEquals(128, kumas.size());
            assertEquals(0xB0, (int) kumas.get(0)[3]);
            List<float[]> katman = m.get("m_110473_ minecraft:textures/atlas/banner_patterns.png");
            assertEquals(2 * 2 * 128, katman.size());
            // The black cross first, then the yellow border.
            assertEquals(0x1D, (int) katman.get(0)[3]);
            assertEquals(0xFE, (int) katman.get(2 * 128)[3]);
        }
    }
}
