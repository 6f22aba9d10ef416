/*
 * Drives a Konsol test server through text commands to check the lobby market. The first test buys
 * from a stall with too few coins and then with enough, and buys from a bundled tool-stall row.
 * The second sells up to a daily cap, sees the cap open again after one economic day, and reloads
 * carsi.json. Each test builds its own Konsol over a JUnit temp directory and checks the returned
 * output text and the item counts.
 */
package com.fennolor.ordu.lobi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fennolor.ordu.Konsol;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The lobby's market stalls, fed by config/ordu/carsi.json and the bundled rows, and the daily sell limit. */
class CarsiTest {
    /**
     * The coin item that stall prices are paid in; each give adds it to the inventory that
     * Konsol.adet then counts.
     */
    private static final String SIKKE = "lightmanscurrency:coin_copper";

    @Test
    void tezgahtanAlVeSat(@TempDir Path dizin) {
        try (Konsol k = new Konsol(dizin)) {
            // Starting Konsol on its own writes the default catalog file, before any stall is
            // used.
            assertTrue(Files.exists(dizin.resolve("config/ordu/carsi.json")));
            ServerPlayer ali = k.oyuncu("ali");
            String s = k.yazi("tick 40", "ali move 19 81 30", "ali use 19 81 32", "ali click 0");
            // With no coins the food stall's first row is refused with a 3-coin shortfall, which
            // matches the price paid once coins are given.
            assertTrue(s.contains("[client] screen ContainerScreen Erzakçı · Merkez Çarşı") && s.contains("3 COIN eksik."), s);
            s = k.yazi("ali give " + SIKKE + " 5", "ali click 0");
            assertTrue(s.contains("Aldın · -3 COIN"), s);
            assertEquals(4, Konsol.adet(ali, "minecraft:bread"));
            // The 5 coins given minus the 3 paid leaves 2.
            assertEquals(2, Konsol.adet(ali, SIKKE));
            // The bundled row of the tool stall sells the guide book.
            s = k.yazi("ali give " + SIKKE + " 5", "ali move 64 81 7", "ali use 64 81 5", "ali click 1");
            assertTrue(s.contains("Aletçi · Çarşı") && s.contains("Aldın · -1 COIN"), s);
            assertEquals(1, Konsol.adet(ali, "minecraft:written_book"));
        }
    }

    @Test
    void gunlukSatisSiniriVeYenileme(@TempDir Path dizin) throws IOException {
        Path ayar = dizin.resolve("world/serverconfig/ordu-server.toml");
        Files.createDirectories(ayar.getParent());
        // Shortens the economic day to 1200 ticks, so the later tick 1200 crosses into a new day.
        Files.writeString(ayar, "[ekonomi]\n\toyunGunuTick = 1200\n");
        try (Konsol k = new Konsol(dizin)) {
            ServerPlayer ali = k.oyuncu("ali");
            String s = k.yazi("tick 40", "ali give minecraft:oak_log 40", "ali move 35 81 30", "ali use 35 81 32",
                    "ali click 1", "ali click 1");
            assertTrue(s.contains("Sattın · +8 COIN") && s.contains("(actionbar) [Ordu] ✖ Bugün 0 eşya daha satabilirsin."), s);
            // One sale takes 16 logs, so 40 - 16 = 24. The second click is refused because the
            // day's quota is already spent.
            assertEquals(24, Konsol.adet(ali, "minecraft:oak_log"));
            // A new economic day opens the limit again.
            s = k.yazi("tick 1200", "ali click 1");
            assertTrue(s.contains("Sattın · +8 COIN"), s);
            // After the second day's sale, 24 - 16 = 8.
            assertEquals(8, Konsol.adet(ali, "minecraft:oak_log"));
            // A broken file keeps the catalog; a good one replaces it and closes the open stall.
            Path dosya = dizin.resolve("config/ordu/carsi.json");
            Files.writeString(dosya, "{\"gunlukSatisAdedi\": 0, \"urunler\": []}");
            s = k.yazi("/ordu yonetim carsi yenile", "ali click 0");
            // The file with a zero limit and no products is refused, so the stall that is still
            // open keeps its old first row at 8 coins.
            assertTrue(s.contains("Çarşı dosyası okunamadı. Önceki ürünler etkin.") && s.contains("Aldın · -8 COIN"), s);
            Files.writeString(dosya, "{\"gunlukSatisAdedi\": 16, \"urunler\": [{\"tezgah\": \"tersane\", \"islem\": \"al\","
                    + " \"esya\": \"minecraft:oak_boat\", \"adet\": 1, \"fiyat\": 2}]}");
            s = k.yazi("/ordu yonetim carsi yenile", "ali click 0");
            // A successful reload closes the open stall, so the click after it buys nothing.
            assertTrue(s.contains("Çarşı ürünleri yenilendi.") && !s.contains("Aldın"), s);
            s = k.yazi("ali use 35 81 32", "ali click 0", "ali click 1");
            assertTrue(s.contains("Aldın · -2 COIN") && !s.contains("Sattın"), s);
            assertEquals(2, Konsol.adet(ali, "minecraft:oak_boat"));
        }
    }
}
