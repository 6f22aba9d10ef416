package com.fennolor.ordu;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * The host as the start runs it, on a test's own server directory: console lines in, printed lines out.
 */
public final class Konsol implements AutoCloseable {
    private final Path dizin;
    private final List<String> cikti = new ArrayList<>();
    private final Consumer<String> dinleyici = cikti::add;
    public MinecraftServer server;

    public Konsol(Path dizin) {
        this.dizin = dizin;
        Main.LISTENERS.add(dinleyici);
        baslat();
    }

    private void baslat() {
        server = new MinecraftServer(dizin);
        server.start();
    }

    /** Runs the console lines and returns every line the host printed meanwhile. */
    public List<String> run(String... satirlar) {
        cikti.clear();
        for (String s : satirlar) Main.run(server, s);
        return List.copyOf(cikti);
    }

    /** What the host printed for the lines, as one text. */
    public String yazi(String... satirlar) {
        return String.join("\n", run(satirlar));
    }

    /** What the host printed while the action ran (a call into the game that no console line makes). */
    public String yazi(Runnable is) {
        cikti.clear();
        is.run();
        return String.join("\n", cikti);
    }

    /** The named player, joining first if needed. */
    public ServerPlayer oyuncu(String ad) {
        return server.m_6846_().join(ad);
    }

    /** Stops the server and starts a new one on the same directory, as a server owner restarts. */
    public void yenidenBaslat() {
        server.stop();
        baslat();
    }

    /** Writes the mod's server settings (TOML; missing keys keep their defaults) before a server starts on dizin. */
    public static void ayar(Path dizin, String toml) {
        try {
            Path f = Files.createDirectories(dizin.resolve("world/serverconfig")).resolve("ordu-server.toml");
            Files.writeString(f, toml);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The player accepts the rules, skips the tour, leaves the lobby by its gate and walks to x 64 z. */
    public String dunyaya(String ad, int x, int z) {
        return yazi(ad + " /kurallar kabul", ad + " /egitim atla", ad + " move 0.5 82 -46.5 ordu:lobi", "tick 40",
                ad + " move " + x + " 64 " + z);
    }

    /** The player founds the country ulke: its main flag at x 64 z, paid with 5 gold coins. */
    public String beylik(String ad, String ulke, int x, int z) {
        run(ad + " team " + ulke);
        return dunyaya(ad, x, z) + "\n" + yazi(ad + " give lightmanscurrency:coin_gold 5", ad + " /ordu bayrak dik ana");
    }

    @Override
    public void close() {
        server.stop();
        Main.LISTENERS.remove(dinleyici);
    }
}
