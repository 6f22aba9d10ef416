package com.fennolor.ordu;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import com.talhanation.recruits.RecruitEvents;
import com.talhanation.recruits.entities.AbstractRecruitEntity;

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

    /** The player accepts the rules, skips the tour, leaves the lobby by its world gate and moves to "x y z". */
    public ServerPlayer dunyada(String ad, String konum) {
        run(ad + " /kurallar kabul", ad + " /egitim atla", ad + " move 0.5 81 -46.5", "tick 40", ad + " move " + konum);
        return oyuncu(ad);
    }

    /** The player's living recruits of the named group, in the player's level. */
    public List<AbstractRecruitEntity> askerler(ServerPlayer p, String grup) {
        return p.m_284548_().m_6443_(AbstractRecruitEntity.class, p.m_20191_().m_82400_(300), a -> a.getGroup() != null
                && p.m_20148_().equals(a.getOwnerUUID())
                && RecruitEvents.recruitsGroupsManager.getGroup(a.getGroup()).getName().equals(grup));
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
