package com.fennolor.ordu.bayrak;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import com.fennolor.ordu.Konsol;

import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The flag and its 5x5 yard are kept from hands, buckets, fluids, pistons and explosions, but not from a creative
 *  operator. */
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

            // Water emptied beside lava in the yard leaves it lava; outside, lava emptied beside water becomes obsidian.
            Sahne.koy(k, 2, 64, -2, "minecraft:lava");
            k.run("veli move 3.5 64 -3", "veli use 3 63 -2", "veli give minecraft:lava_bucket", "veli hold minecraft:lava_bucket",
                    "veli move 4.5 64 -3", "veli use 4 63 -2");
            assertEquals(Blocks.f_49990_, Sahne.blok(k, 3, 64, -2).m_60734_());
            assertEquals(Blocks.LAVA, Sahne.blok(k, 2, 64, -2).m_60734_());
            assertEquals(Blocks.OBSIDIAN, Sahne.blok(k, 4, 64, -2).m_60734_());

            // Within 18 blocks of the flag a piston does not move when its lever is pulled.
            Sahne.koy(k, 13, 64, 0, "minecraft:stone");
            Sahne.koy(k, 31, 64, 0, "minecraft:stone");
            k.run("veli place 12 64 0 minecraft:piston[facing=east]", "veli place 12 64 1 minecraft:lever", "veli use 12 64 1",
                    "veli place 30 64 0 minecraft:piston[facing=east]", "veli place 30 64 1 minecraft:lever", "veli use 30 64 1");
            assertEquals(Blocks.f_50069_, Sahne.blok(k, 13, 64, 0).m_60734_());
            assertEquals(Blocks.f_50069_, Sahne.blok(k, 32, 64, 0).m_60734_());

            // TNT lit beside the yard goes off after its fuse and leaves the yard whole.
            k.run("veli place 3 64 1 minecraft:tnt", "veli give minecraft:flint_and_steel", "veli hold minecraft:flint_and_steel",
                    "veli use 3 64 1", "veli move 20 64 20", "tick 80");
            assertEquals(Blocks.f_50440_, Sahne.blok(k, 1, 63, 1).m_60734_());
            assertTrue(Sahne.blok(k, 0, 64, 0).m_60713_(SancakBlogu.BLOK.get()));
            assertTrue(Sahne.blok(k, 3, 63, -1).m_60795_());

            // A creative operator is exempt.
            k.run("op veli", "veli /gamemode creative", "veli break 1 63 1");
            assertTrue(Sahne.blok(k, 1, 63, 1).m_60795_());
        }
    }
}
