package com.fennolor.ordu.bayrak;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import com.fennolor.ordu.Konsol;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** B3: the flag and its 5x5 yard are kept from hands, buckets, fluids, pistons and explosions. */
class KorumaTest {
    @Test
    void avluKorunur(@TempDir Path dizin) {
        try (Konsol k = new Konsol(dizin)) {
            Sahne.anaBayrak(k, "ali", "krallik", 0);
            k.dunyaya("veli");
            String s = k.yazi("veli team krallik", "veli move 6 64 6", "veli break 1 63 1", "veli break 4 63 4",
                    "veli place 1 64 1 minecraft:stone", "veli place 4 64 -4 minecraft:stone",
                    "veli give minecraft:water_bucket", "veli hold 5", "veli use 2 63 2", "veli use 6 63 4");
            assertTrue(s.contains("[veli] (actionbar) [Ordu] ⚠ Bayrak ve avlusu kırılamaz."), s);
            assertEquals(Blocks.f_50440_, Sahne.blok(k, 1, 63, 1).m_60734_());
            assertTrue(Sahne.blok(k, 4, 63, 4).m_60795_());
            assertTrue(Sahne.blok(k, 1, 64, 1).m_60795_());
            assertEquals(Blocks.f_50069_, Sahne.blok(k, 4, 64, -4).m_60734_());
            // The bucket aimed at the yard empties nowhere; outside it, it does.
            assertTrue(Sahne.blok(k, 2, 64, 2).m_60795_());
            assertEquals(Blocks.f_49990_, Sahne.blok(k, 6, 64, 4).m_60734_());

            ServerLevel l = k.server.m_129783_();
            BlockEvent.FluidPlaceBlockEvent akis = new BlockEvent.FluidPlaceBlockEvent(l, new BlockPos(2, 64, -2),
                    new BlockPos(3, 64, -2), Blocks.f_50652_.m_49966_());
            MinecraftForge.EVENT_BUS.post(akis);
            assertTrue(akis.getNewState().m_60795_());
            akis = new BlockEvent.FluidPlaceBlockEvent(l, new BlockPos(3, 64, -2), new BlockPos(4, 64, -2),
                    Blocks.f_50652_.m_49966_());
            MinecraftForge.EVENT_BUS.post(akis);
            assertEquals(Blocks.f_50652_, akis.getNewState().m_60734_());

            // Within 18 blocks of the flag pistons do not move.
            Sahne.koy(k, 13, 64, 0, "minecraft:stone");
            Sahne.koy(k, 31, 64, 0, "minecraft:stone");
            assertFalse(l.piston(new BlockPos(12, 64, 0), Direction.EAST, true));
            assertTrue(l.piston(new BlockPos(30, 64, 0), Direction.EAST, true));
            assertEquals(Blocks.f_50069_, Sahne.blok(k, 32, 64, 0).m_60734_());

            l.explode(null, 2, 64, 2, 3);
            assertEquals(Blocks.f_50440_, Sahne.blok(k, 1, 63, 1).m_60734_());
            assertTrue(Sahne.blok(k, 0, 64, 0).m_60713_(SancakBlogu.BLOK.get()));
            assertTrue(Sahne.blok(k, 3, 63, -1).m_60795_());
        }
    }
}
