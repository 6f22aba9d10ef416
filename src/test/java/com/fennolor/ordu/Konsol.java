package com.fennolor.ordu;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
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
        // World places are chosen at random. Unless a test sets them itself, they lie far beyond where
        // the tests play, so that a place built nearby cannot stand in a test's way.
        if (!Files.exists(dizin.resolve("world/serverconfig/ordu-dunya-server.toml")))
            sunucuAyari(dizin, "ordu-dunya-server.toml", "[dunya]\nenYakin = 5000\nenUzak = 5200\n");
        baslat();
    }

    private void baslat() {
        server = new MinecraftServer(dizin);
        server.start();
    }

    /** Writes a server config file of the world before the start; the keys left out keep their defaults. */
    public static void sunucuAyari(Path dizin, String dosya, String toml) {
        try {
            Files.createDirectories(dizin.resolve("world/serverconfig"));
            Files.writeString(dizin.resolve("world/serverconfig").resolve(dosya), toml);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Writes a file under data/ of a datapack of the world (and the pack's pack.mcmeta) before the start. */
    public static void veriPaketi(Path dizin, String paket, String dosya, String json) {
        Path p = dizin.resolve("world/datapacks").resolve(paket);
        try {
            Files.createDirectories(p.resolve("data").resolve(dosya).getParent());
            Files.writeString(p.resolve("pack.mcmeta"), "{\"pack\": {\"pack_format\": 15, \"description\": \"" + paket + "\"}}");
            Files.writeString(p.resolve("data").resolve(dosya), json);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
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

    /** Fails unless the text holds every one of the lines. */
    public static void iceriyor(String metin, String... satirlar) {
        for (String s : satirlar) if (!metin.contains(s)) throw new AssertionError(s + " not in:\n" + metin);
    }

    /**
     * What the local client last printed that it drew for that thing ("<type> at <x> <y> <z>" for a block entity,
     * "<type> <name>|#<id>" for an entity), a flag pattern image's texture named "desen"; null if nothing.
     */
    public static String cizim(String metin, String ne) {
        String son = null;
        for (String s : metin.split("\n"))
            if (s.startsWith("[client] render " + ne + ": ") || s.startsWith("[client] render " + ne + " at "))
                son = s.substring(s.indexOf(": ") + 2).replaceAll("minecraft:dynamic/ordu_bayrak_\\d+", "desen");
        return son;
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

    /**
     * Takes each player out of the lobby into the overworld as a player does: rules accepted, tour
     * skipped, gate; returns the last of them.
     */
    public ServerPlayer dunyaya(String... adlar) {
        for (String a : adlar) run(a + " /kurallar kabul", a + " /egitim atla", a + " move 0 82 -46");
        run("tick 40");
        return oyuncu(adlar[adlar.length - 1]);
    }

    /** How many items with that registry id the player's inventory holds. */
    public static int adet(ServerPlayer p, String id) {
        int n = 0;
        for (int i = 0; i < p.m_150109_().m_6643_(); i++) {
            var st = p.m_150109_().m_8020_(i);
            if (id.equals(String.valueOf(net.minecraftforge.registries.ForgeRegistries.ITEMS.getKey(st.m_41720_())))) n += st.m_41613_();
        }
        return n;
    }

    /** The player accepts the rules, skips the tour, leaves the lobby by its world gate and moves to "x y z". */
    public ServerPlayer dunyada(String ad, String konum) {
        dunyaya(ad);
        run(ad + " move " + konum);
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

    /** The player founds the country ulke: its main flag at x 64 z, paid with 5 gold coins. */
    public void beylik(String ad, String ulke, int x, int z) {
        run(ad + " team " + ulke);
        dunyada(ad, x + " 64 " + z);
        run(ad + " give lightmanscurrency:coin_gold 5", ad + " /ordu bayrak dik ana");
    }

    @Override
    public void close() {
        server.stop();
        Main.LISTENERS.remove(dinleyici);
    }
}
