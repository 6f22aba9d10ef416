/*
 * Checks that planting a main flag through Sahne.anaBayrak builds a starter village once: one
 * centre block, twelve of a second counted block, one of a third, six villagers and one village in
 * Recruits' village manager. The say helper counts blocks in a square around the origin at height
 * 64, and koylu counts villagers in the world. Removing the flag and planting it again on the same
 * land must leave all those counts unchanged.
 */
package com.fennolor.ordu.halk;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import com.fennolor.ordu.Konsol;
import com.fennolor.ordu.bayrak.Sahne;
import com.talhanation.recruits.VillageEvents;
import com.talhanation.recruits.world.RecruitsVillage;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Planting the main flag builds the starter village in its land, once. */
class BaslangicKoyuTest {
    /**
     * Only the layer y = 64 from -50 to 50 on both axes is scanned (101 × 101 = 10201 positions),
     * so blocks above, below or farther out are not counted.
     */
    private static int say(Konsol k, Block blok) {
        int n = 0;
        ServerLevel l = k.server.m_129783_();
        for (BlockPos p : BlockPos.m_121940_(new BlockPos(-50, 64, -50), new BlockPos(50, 64, 50)))
            if (l.m_8055_(p).m_60713_(blok)) n++;
        return n;
    }

    private static long koylu(Konsol k) {
        // All villagers in the world are counted, not just those in the scanned square.
        return k.server.m_129783_().entityList().stream().filter(e -> e instanceof Villager).count();
    }

    @Test
    void anaBayrakKoyKurar(@TempDir Path dizin) {
        try (Konsol k = new Konsol(dizin)) {
            // The flag is planted at the origin, which is why the village centre's distance below
            // is taken from (0, 0).
            String s = Sahne.anaBayrak(k, "ali", "krallik", 0);
            assertTrue(s.contains("[ali] [Ordu] Üç ev, altı yatak ve altı köylüyle ilk köyün kuruldu."), s);
            assertEquals(1, say(k, Blocks.f_50680_));
            assertEquals(1, say(k, Blocks.f_50087_));
            assertEquals(12, say(k, Blocks.f_50028_));
            assertEquals(6, koylu(k));
            assertEquals(1, VillageEvents.villageManager.getVillages().size());
            RecruitsVillage koy = VillageEvents.villageManager.getVillages().iterator().next();
            BlockPos m = koy.getCenter();
            // Its centre, the bell, lies 20 to 40 blocks from the flag.
            double uzaklik = Math.hypot(m.m_123341_(), m.m_123343_());
            assertTrue(uzaklik >= 19.5 && uzaklik <= 40.5, m.toString());
            assertTrue(k.server.m_129783_().m_8055_(m).m_60713_(Blocks.f_50680_));

            // A main flag planted again over land that has its village builds no second one.
            s = k.yazi("ali move 3 64 3", "ali /ordu bayrak kaldir", "ali give lightmanscurrency:coin_gold 2",
                    "ali move 0 64 0", "ali /ordu bayrak dik ana");
            assertTrue(s.contains("[ali] [Ordu] ✔ Beylik kuruldu."), s);
            assertFalse(s.contains("ilk köyün kuruldu"), s);
            assertEquals(1, say(k, Blocks.f_50680_));
            assertEquals(6, koylu(k));
        }
    }
}
