package com.fennolor.ordu;

import java.io.IOException;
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

    /** Writes server config lines (e.g. {@code "[ekonomi]\noyunGunuTick = 1200"}) that the next start reads. */
    public static void ayar(Path dizin, String toml) throws IOException {
        Files.createDirectories(dizin.resolve("world/serverconfig"));
        Files.writeString(dizin.resolve("world/serverconfig/ordu-server.toml"), toml);
    }

    /** The players accept the rules, skip the tour and leave the lobby through its world gate. */
    public void dunyaya(String... adlar) {
        for (String a : adlar) run(a + " /kurallar kabul", a + " /egitim atla", a + " move 0.5 82 -46.5");
        run("tick 40");
    }

    /** Fails unless the text holds every one of the lines. */
    public static void iceriyor(String metin, String... satirlar) {
        for (String s : satirlar) if (!metin.contains(s)) throw new AssertionError(s + " not in:\n" + metin);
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

    @Override
    public void close() {
        server.stop();
        Main.LISTENERS.remove(dinleyici);
    }
}
