package com.fennolor.ordu.bayrak;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fennolor.ordu.Konsol;
import com.talhanation.recruits.entities.AbstractRecruitEntity;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.Main;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** /ordu sancaktar [birak] and /ordu sancak tasi: the standard bearer, its effects and the banner the client draws on the carriers. */
class SancaktarTest {
    /** The pole the client draws on a bearer's back. */
    private static final String DIREK = "minecraft:textures/block/dark_oak_planks.png (m_110458_) 16 vertices";

    @Test
    void sancaktar(@TempDir Path dizin) {
        try (Konsol k = new Konsol(dizin)) {
            ServerPlayer ali = k.dunyada("ali", "140.5 64 100.5");
            // A soldier of ali's country 40 blocks off, one of another country close to the group.
            k.run("ali team beylik", "ali hire 1 recruit uzak", "ali order 2 uzak", "ali move 100.5 64 100.5",
                    "ali hire 4 recruit piyade");
            ServerPlayer veli = k.dunyada("veli", "100.5 64 96.5");
            k.run("veli team rakip", "veli hire 1 recruit yabanci", "veli order 2 yabanci");
            List<AbstractRecruitEntity> disarida = List.of(k.askerler(ali, "uzak").get(0), k.askerler(veli, "yabanci").get(0));
            k.run("veli leave");
            List<AbstractRecruitEntity> piyade = k.askerler(ali, "piyade");
            // Standing at x 100.5 ali looks between two soldiers and has no group selected.
            String s = k.yazi("ali /ordu sancaktar", "ali /ordu sancaktar birak");
            assertTrue(s.contains("Bir tabur seç veya tabura bağlı kendi askerine bak."), s);
            assertFalse(s.contains("sancaktarı"), s);

            // Looking at a soldier makes it the bearer; its country's soldiers within 16 blocks are resistant.
            s = k.yazi("ali move 101 64 100.5", "ali /ordu sancaktar", "tick 40");
            assertTrue(s.contains("entity.recruits.recruit artık piyade taburunun sancaktarı."), s);
            AbstractRecruitEntity sancaktar = piyade.get(2); // hired at x 101, in ali's view
            assertTrue(sancaktar.getPersistentData().m_128471_("ordu_sancaktar"));
            String asker = "recruits:recruit #" + sancaktar.m_19879_();
            assertTrue(Konsol.cizim(s, asker).startsWith(DIREK), s);
            assertTrue(piyade.stream().allMatch(a -> a.m_21124_(MobEffects.f_19606_) != null));
            assertTrue(disarida.stream().allMatch(a -> a.m_21124_(MobEffects.f_19606_) == null));

            // Releasing it takes the mark and the client's banner away.
            s = k.yazi("ali /ordu tabur piyade", "ali /ordu sancaktar birak", "tick 20");
            assertTrue(s.contains("Sancaktar görevi kaldırıldı."), s);
            assertFalse(sancaktar.getPersistentData().m_128471_("ordu_sancaktar"));
            assertEquals("nothing", Konsol.cizim(s, asker), s);

            // With no soldier in view the nearest one is chosen; when it falls the country is told and its comrades slowed.
            s = k.yazi("ali move 102.5 64 100.5", "ali /ordu sancaktar", "tick 1");
            assertTrue(s.contains("artık piyade taburunun sancaktarı."), s);
            sancaktar = piyade.get(3); // hired at x 102
            assertTrue(Konsol.cizim(s, "recruits:recruit #" + sancaktar.m_19879_()).startsWith(DIREK), s);
            List<String> duyulan = new ArrayList<>();
            Main.LISTENERS.add(duyulan::add);
            sancaktar.m_6469_(new DamageSource("generic", null, null), 1000);
            assertTrue(duyulan.contains("[ali] [Ordu] ✖ Sancaktarınız düştü."), duyulan.toString());
            assertTrue(k.yazi("ali /ordu sancaktar birak").contains("Bu taburun sancaktarı yok."));
            assertNotNull(piyade.get(0).m_21124_(MobEffects.f_19597_));

            // The player carries the banner on their own back (seen from behind, F5).
            s = k.yazi("ali key F5", "ali /ordu sancak tasi", "tick 1");
            assertTrue(s.contains("Sancağı sırtına aldın.") && Konsol.cizim(s, "minecraft:player ali").startsWith(DIREK), s);
            s = k.yazi("ali /ordu sancak tasi", "tick 1");
            assertTrue(s.contains("Sancağı sırtından indirdin.") && "nothing".equals(Konsol.cizim(s, "minecraft:player ali")), s);
        }
    }
}
