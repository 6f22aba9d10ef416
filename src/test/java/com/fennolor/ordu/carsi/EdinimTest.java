package com.fennolor.ordu.carsi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.fennolor.ordu.Konsol;
import com.fennolor.ordu.istemci.CorevnaIstemci;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Items a world datapack tags ordu:edinime_kapali (here gravel, with the pack's recipe that makes it, and the
 * shield) lose their recipes, their loot, their market rows, their creative tab entries and JEI names; the market
 * prices reach the client.
 */
class EdinimTest {
    private static final String CAKIL = "{\"type\": \"minecraft:crafting_shapeless\", \"ingredients\": [{\"item\": \"minecraft:dirt\"}], "
            + "\"result\": {\"item\": \"minecraft:%s\"}}";

    @Test
    void kapaliEsyaTarifGanimetVeCarsidanCikar(@TempDir Path dizin) throws IOException {
        Konsol.veriPaketi(dizin, "kapali", "ordu/tags/items/edinime_kapali.json", "{\"values\": [\"minecraft:gravel\", \"minecraft:shield\"]}");
        Konsol.veriPaketi(dizin, "kapali", "deneme/recipes/cakil.json", CAKIL.formatted("gravel"));
        Path carsi = dizin.resolve("config/ordu/carsi.json");
        Files.createDirectories(carsi.getParent());
        Files.writeString(carsi, "{\"gunlukSatisAdedi\": 16, \"urunler\": ["
                + "{\"tezgah\": \"erzak\", \"islem\": \"al\", \"esya\": \"minecraft:gravel\", \"adet\": 4, \"fiyat\": 2},"
                + "{\"tezgah\": \"erzak\", \"islem\": \"al\", \"esya\": \"minecraft:bread\", \"adet\": 4, \"fiyat\": 3},"
                + "{\"tezgah\": \"tarim\", \"islem\": \"sat\", \"esya\": \"minecraft:wheat\", \"adet\": 16, \"fiyat\": 4}]}");
        try (Konsol k = new Konsol(dizin)) {
            assertEquals(2, tarifler(k).size());
            k.run("ali join", "op admin", "admin join", "tick 40");
            assertEquals(List.of("ordu:antlasma_belgesi"), tarifler(k));
            // Prices on the client: purchases of items no recipe makes, without the closed item or sales.
            CompoundTag fiyat = CorevnaIstemci.fiyatlar();
            assertEquals(3, fiyat.m_128437_("minecraft:bread", 10).m_128728_(0).m_128451_("coin"));
            assertEquals("Zırhçı", fiyat.m_128437_("minecraft:iron_chestplate", 10).m_128728_(0).m_128461_("tezgah"));
            assertFalse(fiyat.m_128441_("minecraft:gravel") || fiyat.m_128441_("minecraft:wheat"), fiyat.toString());
            // Nor in the creative tab; JEI names the bread but not the shield.
            assertFalse(List.of(k.yazi("ali creative").split("[:,] ")).contains("minecraft:gravel"));
            assertEquals(List.of("[client] jei minecraft:bread aliases: ekmek", "[client] jei minecraft:bread info: Erzakçı · 3 COIN / 4 adet",
                    "[client] jei minecraft:shield: nothing"), k.run("ali jei minecraft:bread", "ali jei minecraft:shield"));
            // The stall lists bread only: its second slot sells nothing.
            String s = k.yazi("ali give lightmanscurrency:coin_copper 9", "ali move 19 81 30", "ali use 19 81 32",
                    "ali click 1", "ali click 0");
            assertEquals(1, s.split("Aldın").length - 1, s);
            // Breaking gravel drops nothing; dirt still drops itself.
            ServerPlayer admin = k.oyuncu("admin");
            k.run("admin give minecraft:gravel", "admin use 0 80 8", "admin break 0 81 8", "admin give minecraft:dirt",
                    "admin use 0 80 8", "admin break 0 81 8", "admin move 0.5 81 8.5", "tick 20");
            assertEquals(0, Konsol.adet(admin, "minecraft:gravel"));
            assertEquals(1, Konsol.adet(admin, "minecraft:dirt"));
        }
    }

    /** The world's packs come after the jar's data, by name: tags add up, a later pack's recipe replaces an
     * earlier one's; a pack added before a restart counts from then on. */
    @Test
    void veriPaketleriSiraylaOkunur(@TempDir Path dizin) {
        Konsol.veriPaketi(dizin, "a", "ordu/tags/items/edinime_kapali.json", "{\"values\": [\"minecraft:gravel\"]}");
        Konsol.veriPaketi(dizin, "a", "deneme/recipes/cakil.json", CAKIL.formatted("gravel"));
        Konsol.veriPaketi(dizin, "b", "ordu/tags/items/edinime_kapali.json", "{\"values\": [\"minecraft:dirt\"]}");
        Konsol.veriPaketi(dizin, "b", "deneme/recipes/cakil.json", CAKIL.formatted("stone"));
        try (Konsol k = new Konsol(dizin)) {
            k.run("ali join", "tick 1", "ali give minecraft:dirt", "ali craft deneme:cakil");
            assertEquals(List.of("deneme:cakil", "ordu:antlasma_belgesi"), tarifler(k));
            assertEquals(1, Konsol.adet(k.oyuncu("ali"), "minecraft:stone"));
            List<String> sekme = List.of(k.yazi("ali creative").split("[:,] "));
            assertFalse(sekme.contains("minecraft:gravel") || sekme.contains("minecraft:dirt"), sekme.toString());
            Konsol.veriPaketi(dizin, "c", "ordu/tags/items/edinime_kapali.json", "{\"values\": [\"minecraft:stone\"]}");
            k.yenidenBaslat();
            k.run("ali join", "tick 1");
            assertEquals(List.of("ordu:antlasma_belgesi"), tarifler(k));
        }
    }

    private static List<String> tarifler(Konsol k) {
        return k.server.m_129894_().m_44051_().stream().map(t -> t.m_6423_().toString()).sorted().toList();
    }
}
