// Stand-in for Minecraft's net.minecraft.server.MinecraftServer: the host server. start() creates the levels,
// loads the scoreboard (saved data of the overworld) and the SERVER configs, builds the commands and posts the start
// events; tickServer() runs one tick (server tick events, queued tasks, levels, then the local client); stop() saves
// and posts the stop events. One thread: tasks given to execute() run at the next tick. server.properties may set
// view-distance.
package net.minecraft.server;

import java.io.File;
import java.nio.file.Path;
import java.util.*;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.scores.Scoreboard;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.fml.ModLoader;

public class MinecraftServer {
    private static MinecraftServer current;
    private final Path serverDir;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList;
    private final Scoreboard scoreboard = new Scoreboard();
    private final RecipeManager recipes = new RecipeManager();
    private final Deque<Runnable> tasks = new ArrayDeque<>();
    private final Thread thread = Thread.currentThread();
    private Commands commands;
    private int tickCount;
    private final int viewDistance;

    /** Host: a server on that directory (config/, the world in world/). */
    public MinecraftServer(Path serverDir) {
        this.serverDir = serverDir;
        Bootstrap.m_135870_();
        ModLoader.load(serverDir);
        this.playerList = new PlayerList(this);
        Properties props = new Properties();
        try (var in = java.nio.file.Files.newBufferedReader(serverDir.resolve("server.properties"))) { props.load(in); }
        catch (java.io.IOException e) { /* none: the game's defaults */ }
        viewDistance = Integer.parseInt(props.getProperty("view-distance", "10"));
    }

    /** Host: server.properties' view-distance (default 10): the chunks around a player that stay loaded. */
    public int viewDistance() { return viewDistance; }

    /** Host: the running server (null when none). */
    public static MinecraftServer current() { return current; }

    /** Host: world/playerdata. */
    public Path playerDataDir() { return m_129843_(LevelResource.f_78182_).resolve("playerdata"); }

    /** Host: starts the server (see the class comment). */
    public void start() {
        current = this;
        for (ResourceKey<Level> k : ServerLevel.dimensionKeys()) levels.put(k, new ServerLevel(this, k));
        m_129783_().m_8895_().m_164861_(scoreboard::load, () -> scoreboard.data, "scoreboard");
        ModLoader.loadServerConfigs(this);
        commands = new Commands();
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent(this));
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(this));
    }

    /** Host: one server tick. */
    public void tickServer() {
        tickCount++;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, () -> true, this));
        for (int n = tasks.size(); n > 0; n--) tasks.poll().run();
        for (ServerLevel l : List.copyOf(levels.values())) l.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, () -> true, this));
        Minecraft mc = Minecraft.m_91087_();
        if (mc.boundPlayer() != null) mc.tickClient();
    }

    /** Host: saves players, entities and SavedData (the scoreboard too). */
    public void saveAll() {
        playerList.m_11302_();
        for (ServerLevel l : levels.values()) l.save();
    }

    /** Host: stops the server (ServerStoppingEvent, players logged out, everything saved, ServerStoppedEvent). */
    public void stop() {
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent(this));
        for (var p : List.copyOf(playerList.m_11314_())) playerList.leave(p);
        saveAll();
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent(this));
        ModLoader.unloadServerConfigs();
        if (current == this) current = null;
    }

    public ServerLevel m_129783_() { return levels.get(Level.f_46428_); }
    public ServerLevel m_129880_(ResourceKey<Level> key) { return levels.get(key); }
    public Iterable<ServerLevel> m_129785_() { return levels.values(); }
    public PlayerList m_6846_() { return playerList; }
    public Scoreboard m_129896_() { return scoreboard; }
    public Commands m_129892_() { return commands; }
    public int m_129921_() { return tickCount; }
    public File m_6237_() { return serverDir.toFile(); }
    public Path m_129843_(LevelResource r) { return serverDir.resolve("world").resolve(r.m_78187_()).normalize(); }
    public RecipeManager m_129894_() { return recipes; }
    public RegistryAccess m_206579_() { return m_129783_().m_9598_(); }
    public CommandSourceStack m_129893_() { return new CommandSourceStack(this, null, 4, "Server"); }

    public void execute(Runnable r) { tasks.add(r); }
    public void m_6937_(Runnable r) { tasks.add(r); }
    public boolean m_18695_() { return Thread.currentThread() == thread; }
}
