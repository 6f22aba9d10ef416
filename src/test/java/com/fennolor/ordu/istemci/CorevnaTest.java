package com.fennolor.ordu.istemci;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fennolor.ordu.Konsol;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** COREVNA item names from the built-in language pack, creative tabs, JEI aliases and price pages, and the
 * Recruits human look (one test: the client is set up once a JVM). */
class CorevnaTest {
    private static final List<String> EKMEK = List.of("[client] jei minecraft:bread aliases: ekmek",
            "[client] jei minecraft:bread info: Erzakçı · 3 COIN / 4 adet");

    @Test
    void adlarSekmelerVeFiyatSayfalari(@TempDir Path dir) throws Exception {
        Konsol.veriPaketi(dir, "kapali", "ordu/tags/items/edinime_kapali.json", "{\"values\": [\"minecraft:gravel\"]}");
        try (Konsol k = new Konsol(dir)) {
            k.run("ali join", "tick 1");
            // Recruits are shown as people: Recruits' client settings were turned off and saved.
            String ayar = Files.readString(dir.resolve("config/recruits-client.toml"));
            assertTrue(ayar.contains("RecruitsLookLikeVillagers = false") && ayar.contains("PlayVillagerAmbientSound = false"), ayar);

            // Names come from the corevna-dil pack; a renamed item keeps its name, others keep theirs; an item not held
            // shows nothing.
            k.oyuncu("ali").m_150109_().m_36054_(new ItemStack(Items.f_42468_).m_41714_(Component.m_237113_("Kara Miğfer")));
            assertEquals(List.of("[client] tooltip Demir Göğüslük", "[client] tooltip Kara Miğfer",
                    "[client] tooltip " + new ItemStack(Items.f_42470_).m_41786_().getString()),
                    k.run("ali give minecraft:iron_chestplate", "ali give minecraft:iron_leggings", "ali hover minecraft:iron_chestplate",
                            "ali hover minecraft:iron_helmet", "ali hover minecraft:iron_leggings", "ali hover minecraft:saddle"));

            // Closed items are not in the creative tabs.
            List<String> sekme = List.of(k.yazi("ali creative").replace("[client] creative tab: ", "").split(", "));
            assertFalse(sekme.contains("minecraft:gravel"), sekme.toString());
            assertTrue(sekme.contains("minecraft:iron_helmet") && sekme.contains("minecraft:dirt"), sekme.toString());

            // JEI: the lower-case Turkish names, and shared words for helmets and swords; a price page for each item
            // the market sells and no recipe makes, one line per stall.
            assertEquals(List.of("[client] jei minecraft:iron_helmet aliases: demir miğfer, miğfer",
                    "[client] jei minecraft:iron_helmet info: Zırhçı · 25 COIN",
                    "[client] jei minecraft:iron_sword aliases: demir kılıç, kılıç",
                    "[client] jei minecraft:iron_sword info: Silahçı · 20 COIN",
                    "[client] jei minecraft:iron_pickaxe info: Demirci · 20 COIN",
                    "[client] jei minecraft:oak_log: nothing"),
                    k.run("ali jei minecraft:iron_helmet", "ali jei minecraft:iron_sword", "ali jei minecraft:iron_pickaxe",
                            "ali jei minecraft:oak_log"));
            assertEquals(EKMEK, k.run("ali jei minecraft:bread"));

            // After a market reload a dropped item's page hides and a changed price shows; an item sold again
            // gets its old page back, once.
            Path carsi = dir.resolve("config/ordu/carsi.json");
            String eski = Files.readString(carsi);
            Files.writeString(carsi, eski.replace("\"esya\": \"minecraft:iron_pickaxe\", \"adet\": 1, \"fiyat\": 20",
                    "\"esya\": \"minecraft:iron_pickaxe\", \"adet\": 1, \"fiyat\": 35").replaceFirst(".*minecraft:bread.*\n", ""));
            assertTrue(k.yazi("/ordu yonetim carsi yenile", "tick 1").contains("[console]"));
            assertEquals(List.of(EKMEK.get(0), "[client] jei minecraft:iron_pickaxe info: Demirci · 35 COIN"),
                    k.run("ali jei minecraft:bread", "ali jei minecraft:iron_pickaxe"));
            Files.writeString(carsi, eski);
            k.run("/ordu yonetim carsi yenile", "tick 1");
            assertEquals(EKMEK, k.run("ali jei minecraft:bread"));

            // Leaving drops them with the prices; joining again brings them back.
            k.run("ali leave", "ali join", "tick 1");
            assertEquals(EKMEK, k.run("ali jei minecraft:bread"));
        }
    }
}
