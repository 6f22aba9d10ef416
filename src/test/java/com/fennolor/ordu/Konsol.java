package com.fennolor.ordu;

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

    /** The named player, joining first if needed. */
    public ServerPlayer oyuncu(String ad) {
        return server.m_6846_().join(ad);
    }

    /** The player accepts the rules, skips the lobby tour, leaves by the world gate and walks to x 64 z. */
    public String dunyaya(String ad, int x, int z) {
        return yazi(ad + " /kurallar kabul", ad + " /egitim atla", ad + " move 0 82 -46", "tick 40",
                ad + " move " + x + " 64 " + z);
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
