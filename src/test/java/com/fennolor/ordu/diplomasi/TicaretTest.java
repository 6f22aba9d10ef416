/*
 * Tests trade documents: the seller's leader delivers goods under a signed document, coins move
 * between treasuries, and the goods wait as a delivery the buyer collects. basla sets up signed
 * document #1 and ali's 64 wheat, and bugday and hazine read the results from inventories and
 * saved treasuries. cokme, with kopyala and sil, simulates a crash during a delivery. It restores
 * a copy of the world taken when a given line was printed, optionally with ali's earlier player
 * file, and restarts the server, so the tests can check what the next login does.
 */
package com.fennolor.ordu.diplomasi;

import static com.fennolor.ordu.Konsol.iceriyor;
import static java.nio.file.StandardCopyOption.REPLACE_EXISTING;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fennolor.ordu.Konsol;
import com.fennolor.ordu.veri.OrduVeri;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.function.Consumer;
import java.util.stream.Stream;

import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** /ordu ticaret: deliveries of a trade document in force, and their recovery after a crash. */
class TicaretTest {
    /** Seller turk (ali, 64 wheat) and buyer rum (veli, 100 COIN): 32 wheat for 20 COIN, twice a day, document #1. */
    private static Konsol basla(Path dizin) throws IOException {
        Konsol.sunucuAyari(dizin, "ordu-server.toml", "[ekonomi]\noyunGunuTick = 1200\n");
        Konsol k = new Konsol(dizin);
        // The wheat is given only after both signatures, so the first test can start delivering at
        // once.
        k.run("ali team turk", "veli team rum", "veli give lightmanscurrency:coin_gold 1", "veli /ordu hazine yatir",
                "ali give ordu:antlasma_belgesi", "ali /ordu diplomasi hazirla ticaret rum",
                "ali /ordu diplomasi sart 1 mal minecraft:wheat", "ali /ordu diplomasi sart 1 adet 32",
                "ali /ordu diplomasi sart 1 coin 20", "ali /ordu diplomasi sart 1 kota 2", "ali /ordu diplomasi gonder 1",
                "veli /ordu diplomasi muhurle 1 1", "ali /ordu diplomasi muhurle 1 1", "ali give minecraft:wheat 64");
        return k;
    }

    /**
     * Adds up the stack counts of wheat in the player's inventory items, so split stacks count
     * together.
     */
    private static int bugday(Konsol k, String oyuncu) {
        return k.oyuncu(oyuncu).m_150109_().f_35974_.stream().filter(s -> s.m_150930_(Items.f_42405_))
                .mapToInt(ItemStack::m_41613_).sum();
    }

    private static long hazine(Konsol k, String ulke) {
        return OrduVeri.al(k.server).hazine(ulke);
    }

    @Test
    void teslimatKotaVeMalPostasi(@TempDir Path dizin) throws IOException {
        try (Konsol k = basla(dizin)) {
            // veli is refused because only the seller's leader may deliver. Each of ali's first
            // two deliveries leaves a waiting delivery for veli and pays 20 COIN. The third is
            // refused because the daily quota of 2 is used up.
            iceriyor(k.yazi("veli /ordu ticaret teslim 1", "ali /ordu ticaret teslim 1", "ali /ordu ticaret teslim 1",
                            "ali /ordu ticaret teslim 1", "ali /ordu ticaret"),
                    "[veli] [Ordu] ✖ Teslimatı yürürlükteki belgenin satıcı lideri yapabilir.",
                    "[veli] [Ordu] Ticaret teslimatı #1 bekliyor.", "[veli] [Ordu] Ticaret teslimatı #2 bekliyor.",
                    "[ali] [Ordu] ✔ Teslimat tamamlandı. 20 COIN hazineye girdi.",
                    "[ali] [Ordu] ✖ Bugünkü teslim penceresi kapalı veya kota doldu.",
                    "[ali]   [Ticaret belgesi #1] · Kalan günlük teslim 0");
            // After two deliveries turk has 2 × 20 = 40 and rum has 100 − 40 = 60, and all 64
            // wheat have left ali's inventory.
            assertEquals(40, hazine(k, "turk"));
            assertEquals(60, hazine(k, "rum"));
            // al with no number lists waiting deliveries; al 2 moves delivery #2 into veli's
            // inventory and removes it, so asking again finds nothing.
            iceriyor(k.yazi("veli /ordu ticaret al", "veli /ordu ticaret al 2", "veli /ordu ticaret al 2"),
                    "[veli]   Teslimat #2: 32", "[veli] [Ordu] ✔ Teslimat envanterine alındı.", "[veli] [Ordu] ✖ Teslimat bulunamadı.");
            assertEquals(32, bugday(k, "veli"));
            // A new day opens the quota again; trade stops while the two are at war.
            iceriyor(k.yazi("tick 1200", "ali /ordu ticaret teslim 1", "ali give minecraft:wheat 40", "ali /ordu ticaret teslim 1",
                            "relation rum turk enemy", "ali /ordu ticaret teslim 1"),
                    "[ali] [Ordu] ✖ Envanterde yeterli uygun mal yok.", "[veli] [Ordu] Ticaret teslimatı #3 bekliyor.",
                    "[ali] [Ordu] ✖ Ticaret savaşta askıya alındı.");
            // ali had no wheat at the new day's first attempt, then got 40 and delivered 32 once
            // before the war, leaving 8.
            assertEquals(8, bugday(k, "ali"));
        }
    }

    /** A crash while ali delivers: the disk as it was when the host printed {@code an}, ali's player file from before if asked. */
    private static void cokme(Konsol k, Path dizin, String an, boolean eskiOyuncu) throws IOException {
        // The snapshot folder sits beside the temporary folder, not inside it, and the copy of
        // ali's player file goes next to it.
        Path dunya = dizin.resolve("world"), an1 = dizin.resolveSibling(dizin.getFileName() + "-an"), once = an1.resolveSibling("oyuncu");
        Path oyuncu = Files.list(dunya.resolve("playerdata")).filter(p -> p.toString().contains(k.oyuncu("ali").m_20149_())).findFirst().orElseThrow();
        Files.copy(oyuncu, once, REPLACE_EXISTING);
        // Copies the world the first time a printed line contains an; the existence check stops
        // later lines from overwriting that snapshot, and the IOException is rethrown unchecked
        // because a Consumer cannot throw it.
        Consumer<String> dinle = s -> {
            try { if (s.contains(an) && !Files.exists(an1)) kopyala(dunya, an1); } catch (IOException e) { throw new RuntimeException(e); }
        };
        // The listener is registered only around this one delivery command, so the snapshot comes
        // from that delivery.
        Main.LISTENERS.add(dinle);
        k.run("ali /ordu ticaret teslim 1");
        Main.LISTENERS.remove(dinle);
        // The server stops before its world is swapped for the snapshot, so the disk ends as it
        // was when the line was printed.
        k.server.stop();
        sil(dunya);
        kopyala(an1, dunya);
        sil(an1);
        // Restoring the older player file gives ali back the wheat he held before the delivery.
        if (eskiOyuncu) Files.copy(once, oyuncu, REPLACE_EXISTING);
        k.server = new MinecraftServer(dizin);
        k.server.start();
    }

    private static void kopyala(Path kaynak, Path hedef) throws IOException {
        // Files.walk lists a folder before its contents, so each target folder exists before its
        // files are copied.
        try (Stream<Path> s = Files.walk(kaynak)) {
            for (Path p : s.toList()) {
                Path h = hedef.resolve(kaynak.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(h); else Files.copy(p, h, REPLACE_EXISTING);
            }
        }
    }

    private static void sil(Path dizin) throws IOException {
        try (Stream<Path> s = Files.walk(dizin)) {
            // Reverse order deletes entries inside a folder before the folder itself, since
            // Files.delete refuses a non-empty folder.
            for (Path p : s.sorted(Comparator.reverseOrder()).toList()) Files.delete(p);
        }
    }

    @Test
    void cokenTeslimatGiristeTamamlanirVeyaGeriAlinir(@TempDir Path dizin) throws IOException {
        try (Konsol k = basla(dizin)) {
            // The players' files are written, the world is not: the teams reach the disk with the trade's own saves.
            k.run("ali leave", "veli leave", "veli join", "ali join");
            // Crash after the record was written but before ali's inventory was saved: the sale is undone.
            cokme(k, dizin, "Ticaret teslimatı #1 bekliyor", true);
            k.run("veli join");
            // The snapshot already shows rum paying 20, so rum reads 80 until ali logs in. His
            // login finds his inventory older than the record and undoes the sale: rum gets its 20
            // back, turk has nothing and ali keeps 64 wheat.
            assertEquals(80, hazine(k, "rum"));
            iceriyor(k.yazi("ali join", "veli /ordu ticaret al"), "[veli]   Teslim bekleyen mal yok.");
            assertEquals(100, hazine(k, "rum"));
            assertEquals(0, hazine(k, "turk"));
            assertEquals(64, bugday(k, "ali"));
            // Crash once ali's inventory and marker were saved: the delivery is finished at login.
            cokme(k, dizin, "Ticaret teslimatı #1 bekliyor", false);
            k.run("veli join");
            // turk is unpaid until ali logs in; his login completes the delivery, paying turk 20
            // and leaving ali the 32 wheat his saved inventory already held.
            assertEquals(0, hazine(k, "turk"));
            iceriyor(k.yazi("ali join", "veli /ordu ticaret al"), "[veli]   Teslimat #1: 32");
            assertEquals(20, hazine(k, "turk"));
            assertEquals(80, hazine(k, "rum"));
            assertEquals(32, bugday(k, "ali"));
        }
    }
}
