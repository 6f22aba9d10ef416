package com.fennolor.ordu.ekonomi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import com.fennolor.ordu.Konsol;
import com.fennolor.ordu.bayrak.Sahne;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** COIN for ores the world had, mined with a pickaxe of their tier; none for placed ores or in creative mode. */
class MadenOduluTest {
    @Test
    void cevherOdulu(@TempDir Path dizin) {
        try (Konsol k = new Konsol(dizin)) {
            k.dunyaya("ali");
            Sahne.koy(k, 8, 63, 8, "minecraft:iron_ore");
            Sahne.koy(k, 9, 63, 8, "minecraft:diamond_ore");
            Sahne.koy(k, 10, 63, 8, "minecraft:coal_ore");
            Sahne.koy(k, 11, 63, 8, "minecraft:diamond_ore");
            // Slot 2 of the starter pack holds the stone pickaxe, slot 1 the bread: the stone pickaxe is too weak
            // for diamond, bread no tool at all; the iron pickaxe mines diamond.
            String s = k.yazi("ali move 6 64 6", "ali hold 2", "ali break 8 63 8", "ali break 9 63 8",
                    "ali hold 1", "ali break 10 63 8");
            assertTrue(s.contains("[ali] (actionbar) [Ordu] ✔ +2 COIN"), s);
            assertFalse(s.contains("+10 COIN") || s.contains("+1 COIN"), s);
            assertEquals(8 + 2, Para.envanterde(k.oyuncu("ali")));
            s = k.yazi("ali give minecraft:iron_pickaxe", "ali hold minecraft:iron_pickaxe", "ali break 11 63 8");
            assertTrue(s.contains("[ali] (actionbar) [Ordu] ✔ +10 COIN"), s);
            assertEquals(8 + 12, Para.envanterde(k.oyuncu("ali")));
            // The wooden pickaxe is too weak for iron; in creative mode no ore pays.
            Sahne.koy(k, 15, 63, 8, "minecraft:iron_ore");
            Sahne.koy(k, 16, 63, 8, "minecraft:diamond_ore");
            s = k.yazi("ali give minecraft:wooden_pickaxe", "ali hold minecraft:wooden_pickaxe", "ali break 15 63 8",
                    "/gamemode creative ali", "ali hold minecraft:iron_pickaxe", "ali break 16 63 8");
            assertTrue(s.contains("[console] Set ali's game mode to Creative Mode"), s);
            assertFalse(s.contains("COIN"), s);
            assertEquals(20, Para.envanterde(k.oyuncu("ali")));
            k.run("/gamemode survival ali");

            s = k.yazi("ali hold 2", "ali place 12 64 8 minecraft:gold_ore", "ali break 12 64 8");
            assertFalse(s.contains("COIN"), s);
            assertEquals(20, Para.envanterde(k.oyuncu("ali")));
            // A placed ore is not moved by pistons either, so its record stays where it is.
            k.run("ali place 14 64 8 minecraft:gold_ore", "ali place 13 64 8 minecraft:piston[facing=east]",
                    "ali place 13 64 9 minecraft:lever", "ali use 13 64 9");
            assertEquals("minecraft:gold_ore", Sahne.blok(k, 14, 64, 8).toString());
            k.yenidenBaslat();
            s = k.yazi("ali hold 2", "ali break 14 64 8");
            assertFalse(s.contains("COIN"), s);
            assertEquals(20, Para.envanterde(k.oyuncu("ali")));
        }
    }
}
