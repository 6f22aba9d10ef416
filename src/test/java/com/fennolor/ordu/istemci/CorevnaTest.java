package com.fennolor.ordu.istemci;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fennolor.ordu.Konsol;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import mezz.jei.api.recipe.vanilla.IJeiIngredientInfoRecipe;
import mezz.jei.library.JeiRuntime;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** K4-K6: COREVNA item names from the built-in language pack, creative tabs, JEI aliases and price pages, and the
 * Recruits human look (one test: the client is set up once a JVM). */
class CorevnaTest {
    private static String id(Object esya) {
        return ForgeRegistries.ITEMS.getKey(((ItemStack) esya).m_41720_()).toString();
    }

    /** JEI's aliases by item id. */
    private static Map<String, List<String>> adlar() {
        Map<String, List<String>> m = new TreeMap<>();
        Minecraft.m_91087_().jei.aliases.forEach((esya, a) -> m.put(id(esya), a));
        return m;
    }

    /** The price pages JEI shows, by item id (hidden ones left out). */
    private static Map<String, IJeiIngredientInfoRecipe> sayfalar() {
        JeiRuntime jei = Minecraft.m_91087_().jei;
        Map<String, IJeiIngredientInfoRecipe> m = new TreeMap<>();
        jei.recipes.values().forEach(l -> l.stream().filter(r -> !jei.hidden.contains(r)).forEach(r -> {
            IJeiIngredientInfoRecipe s = (IJeiIngredientInfoRecipe) r;
            m.put(id(s.getIngredients().get(0).getIngredient()), s);
        }));
        return m;
    }

    private static List<String> yazi(IJeiIngredientInfoRecipe s) {
        return s.getDescription().stream().map(FormattedText::getString).toList();
    }

    @Test
    void adlarSekmelerVeFiyatSayfalari(@TempDir Path dir) throws Exception {
        Konsol.veriPaketi(dir, "kapali", "ordu/tags/items/edinime_kapali.json", "{\"values\": [\"minecraft:gravel\"]}");
        try (Konsol k = new Konsol(dir)) {
            k.run("ali join", "tick 1");
            Minecraft mc = Minecraft.m_91087_();
            // Recruits are shown as people: Recruits' client settings were turned off and saved.
            String ayar = Files.readString(dir.resolve("config/recruits-client.toml"));
            assertTrue(ayar.contains("RecruitsLookLikeVillagers = false") && ayar.contains("PlayVillagerAmbientSound = false"), ayar);

            // Names come from the corevna-dil pack; a renamed item keeps its name, others keep theirs.
            assertEquals("Demir Göğüslük", mc.tooltip(new ItemStack(Items.f_42469_)).get(0).getString());
            ItemStack adli = new ItemStack(Items.f_42469_).m_41714_(Component.m_237113_("Kara Zırh"));
            assertEquals("Kara Zırh", mc.tooltip(adli).get(0).getString());
            assertEquals(mc.tooltip(new ItemStack(Items.f_42470_)).get(0).getString(),
                    new ItemStack(Items.f_42470_).m_41786_().getString());

            // Closed items are not in the creative tabs.
            ResourceLocation cakil = new ResourceLocation("minecraft:gravel");
            assertNotNull(ForgeRegistries.ITEMS.getValue(cakil));
            assertFalse(mc.creativeTab.stream().anyMatch(s -> id(s).equals(cakil.toString())));
            assertTrue(mc.creativeTab.stream().anyMatch(s -> id(s).equals("minecraft:iron_helmet")));

            // JEI: the lower-case Turkish names, and shared words for helmets and swords.
            Map<String, List<String>> adlar = adlar();
            assertEquals(List.of("demir miğfer", "miğfer"), adlar.get("minecraft:iron_helmet"));
            assertEquals(List.of("demir kılıç", "kılıç"), adlar.get("minecraft:iron_sword"));
            assertEquals(List.of("ekmek"), adlar.get("minecraft:bread"));
            assertEquals(6, adlar.size());

            // A price page for each item the market sells and no recipe makes, one line per stall.
            Map<String, IJeiIngredientInfoRecipe> sayfa = sayfalar();
            assertEquals(List.of("Erzakçı · 3 COIN / 4 adet"), yazi(sayfa.get("minecraft:bread")));
            assertEquals(List.of("Demirci · 20 COIN"), yazi(sayfa.get("minecraft:iron_pickaxe")));
            assertFalse(sayfa.containsKey("minecraft:oak_log"));

            // After a market reload a dropped item's page hides and a changed price shows on the same page; an
            // item sold again gets its old page back.
            Path carsi = dir.resolve("config/ordu/carsi.json");
            String eski = Files.readString(carsi);
            IJeiIngredientInfoRecipe kazma = sayfa.get("minecraft:iron_pickaxe"), ekmek = sayfa.get("minecraft:bread");
            Files.writeString(carsi, eski.replace("\"esya\": \"minecraft:iron_pickaxe\", \"adet\": 1, \"fiyat\": 20",
                    "\"esya\": \"minecraft:iron_pickaxe\", \"adet\": 1, \"fiyat\": 35").replaceFirst(".*minecraft:bread.*\n", ""));
            assertTrue(k.yazi("/ordu yonetim carsi yenile", "tick 1").contains("[console]"));
            sayfa = sayfalar();
            assertFalse(sayfa.containsKey("minecraft:bread"));
            assertSame(kazma, sayfa.get("minecraft:iron_pickaxe"));
            assertEquals(List.of("Demirci · 35 COIN"), yazi(kazma));
            Files.writeString(carsi, eski);
            k.run("/ordu yonetim carsi yenile", "tick 1");
            assertSame(ekmek, sayfalar().get("minecraft:bread"));
            int toplam = mc.jei.recipes.values().stream().mapToInt(List::size).sum();
            assertEquals(sayfalar().size(), toplam);

            // Leaving drops them with the prices; joining again brings them back.
            k.run("ali leave");
            assertTrue(mc.jei.recipes.isEmpty());
            k.run("ali join", "tick 1");
            assertEquals(toplam, sayfalar().size());
        }
    }
}
