// Stand-in for Minecraft's net.minecraft.server.players.PlayerList: the players online, operators, broadcast,
// saving to world/playerdata/<uuid>.dat, and the host's join/leave/op and respawn.
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.OnDatapackSyncEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Path opsFile;
    private final Set<String> ops = new TreeSet<>();
    /** The local client belongs to the first player who joins this server. */
    private String clientName;

    public PlayerList(MinecraftServer server) {
        this.server = server;
        this.opsFile = server.m_6237_().toPath().resolve("ops.txt");
        // Ops are read as one name per line of ops.txt, whereas Minecraft keeps ops in ops.json
        // with a uuid and level per entry.
        try { if (Files.exists(opsFile)) ops.addAll(Files.readAllLines(opsFile)); } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    public MinecraftServer m_7873_() { return server; }
    public List<ServerPlayer> m_11314_() { return players; }
    public ServerPlayer m_11259_(UUID id) { for (ServerPlayer p : players) if (p.m_20148_().equals(id)) return p; return null; }
    public ServerPlayer m_11255_(String name) { for (ServerPlayer p : players) if (p.m_6302_().equalsIgnoreCase(name)) return p; return null; }
    public void m_240416_(Component c, boolean actionBar) {
        for (ServerPlayer p : List.copyOf(players)) p.m_5661_(c, actionBar);
    }

    /** Host: operators have permission 4, other players 0. */
    public void op(String name) {
        ops.add(name.toLowerCase(Locale.ROOT));
        try { Files.write(opsFile, ops); } catch (IOException e) { throw new UncheckedIOException(e); }
    }
    /**
     * Every operator gets 4 here, whereas Minecraft gives each op entry its own level, by default
     * from op-permission-level.
     */
    public int permission(GameProfile p) { return ops.contains(p.getName().toLowerCase(Locale.ROOT)) ? 4 : 0; }

    private Path file(UUID id) { return server.playerDataDir().resolve(id + ".dat"); }

    /** Host: the named player joins (saved data loaded, added to its level); the first on this server is the local client. */
    public ServerPlayer join(String name) {
        ServerPlayer p = m_11255_(name);
        if (p != null) return p;
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        CompoundTag saved = NbtIo.readCompressed(file(id));
        ServerLevel level = saved == null ? null
                : server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, ResourceLocation.m_135820_(saved.m_128461_("Dimension"))));
        if (level == null) level = server.m_129783_();
        p = new ServerPlayer(server, level, new GameProfile(id, name));
        if (saved != null) p.m_20258_(saved);
        else spawn(p, level);
        players.add(p);
        if (clientName == null) clientName = name;
        if (clientName.equals(name)) Minecraft.m_91087_().bind(p);
        level.m_7967_(p);
        MinecraftForge.EVENT_BUS.post(new OnDatapackSyncEvent(this, p));
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(p));
        return p;
    }

    private static void spawn(ServerPlayer p, ServerLevel level) {
        BlockPos s = level.m_220360_();
        p.m_7678_(s.m_123341_() + 0.5, s.m_123342_(), s.m_123343_() + 0.5, 0, 0);
    }

    /** Host: the player leaves (saved, PlayerLoggedOutEvent, removed from its level, client unbound). */
    public void leave(ServerPlayer p) {
        save(p);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(p));
        p.disconnect();
        p.m_146870_();
        players.remove(p);
        if (Minecraft.m_91087_().boundPlayer() == p) Minecraft.m_91087_().unbind();
    }

    private void save(ServerPlayer p) {
        NbtIo.writeCompressed(p.m_20240_(new CompoundTag()), file(p.m_20148_()));
    }
    /** saveAll */
    public void m_11302_() { players.forEach(this::save); }

    /** respawn: a new player object in the old one's place (Clone, then PlayerRespawnEvent). */
    public ServerPlayer m_11236_(ServerPlayer old, boolean keepEverything) {
        // The player always respawns in the overworld at the world spawn, whereas Minecraft uses
        // the player's bed or anchor respawn point when one is set.
        ServerLevel level = server.m_129783_();
        ServerPlayer p = new ServerPlayer(server, level, old.m_36316_());
        p.m_9015_(old, keepEverything);
        spawn(p, level);
        old.m_146870_();
        players.set(players.indexOf(old), p);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(p, old, !keepEverything));
        if (Minecraft.m_91087_().boundPlayer() == old) Minecraft.m_91087_().bind(p);
        level.m_7967_(p);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(p, keepEverything));
        return p;
    }
}
