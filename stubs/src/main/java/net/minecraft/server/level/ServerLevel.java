// Stand-in for Minecraft's net.minecraft.server.level.ServerLevel: a level of the running server (host constructor
// new ServerLevel(server, key)). Kept in the world folder: its entities but players in entities/<ns>_<path>.dat
// (read at once and kept with their chunks: each comes into the level when its chunk loads, and goes back to its
// chunk, leaving the level, when the chunk unloads; see ServerChunkCache), its set blocks and block entities in
// blocks/<ns>_<path>.dat (read at once), its SavedData in data/ (overworld) or dimensions/<ns>/<path>/data/, and the
// overworld's time in level.dat (every level reads it: they all keep the same time). Written by save().
// dimensionKeys() lists the levels to make.
package net.minecraft.server.level;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.fml.ModLoader;

public class ServerLevel extends Level {
    private static final RegistryAccess REGISTRIES = new RegistryAccess();
    private final MinecraftServer server;
    private final Path root, entityFile, blockFile;
    private final DimensionDataStorage dataStorage;
    private final ServerChunkCache chunkSource = new ServerChunkCache(this);
    /** The saved entities of the chunks that are not loaded, by chunk. */
    private final Map<Long, List<CompoundTag>> saved = new HashMap<>();
    private final PoiManager poi = new PoiManager();
    private final StructureTemplateManager structures;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> key) {
        super(key);
        this.server = server;
        ResourceLocation id = key.m_135782_();
        root = server.m_129843_(LevelResource.f_78182_);
        structures = new StructureTemplateManager(root.resolve("generated"));
        String file = id.m_135827_() + "_" + id.m_135815_().replace('/', '_') + ".dat";
        entityFile = root.resolve("entities").resolve(file);
        blockFile = root.resolve("blocks").resolve(file);
        dataStorage = new DimensionDataStorage(key.equals(f_46428_) ? root.resolve("data")
                : root.resolve("dimensions").resolve(id.m_135827_()).resolve(id.m_135815_()).resolve("data"));
        CompoundTag t = NbtIo.readCompressed(root.resolve("level.dat"));
        if (t != null) {
            gameTime = t.m_128454_("GameTime");
            dayTime = t.m_128454_("DayTime");
        }
        if ((t = NbtIo.readCompressed(blockFile)) != null) for (Tag b : t.m_128437_("Blocks", Tag.TAG_COMPOUND)) {
            CompoundTag c = (CompoundTag) b;
            BlockPos p = BlockPos.m_122022_(c.m_128454_("P"));
            m_7731_(p, BlockState.parse(c.m_128461_("S")), 3);
            BlockEntity be = m_7702_(p);
            if (be != null && c.m_128441_("E")) be.m_142466_(c.m_128469_("E"));
        }
        if ((t = NbtIo.readCompressed(entityFile)) != null) for (Tag e : t.m_128437_("Entities", Tag.TAG_COMPOUND)) keep((CompoundTag) e);
    }

    private void keep(CompoundTag e) {
        saved.computeIfAbsent(ChunkPos.m_45589_((int) Math.floor(e.m_128459_("X")) >> 4, (int) Math.floor(e.m_128459_("Z")) >> 4),
                k -> new ArrayList<>()).add(e);
    }

    /** Host: a chunk loaded: the entities saved with it join the level (loaded from disk). */
    void chunkLoaded(long chunk) {
        List<CompoundTag> l = saved.remove(chunk);
        if (l != null) for (CompoundTag e : l) EntityType.m_20642_(e, this).ifPresent(x -> addEntity(x, true));
    }

    /** Host: minecraft:overworld, the_nether, the_end, then one key per data/<ns>/dimension/<path>.json (ModLoader.dataFiles). */
    public static List<ResourceKey<Level>> dimensionKeys() {
        Set<String> ids = new LinkedHashSet<>(List.of("minecraft:overworld", "minecraft:the_nether", "minecraft:the_end"));
        ModLoader.dataFiles("dimension").keySet().forEach(id -> ids.add(id.toString()));
        // The overworld gets the very OVERWORLD key: the mod compares it with == (Minecraft interns its keys).
        return ids.stream().map(i -> i.equals("minecraft:overworld") ? f_46428_
                : ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(i))).toList();
    }

    @Override
    public MinecraftServer m_7654_() { return server; }

    /** getDataStorage */
    public DimensionDataStorage m_8895_() { return dataStorage; }

    /** getChunkSource */
    public ServerChunkCache m_7726_() { return chunkSource; }

    /** getPoiManager */
    public PoiManager m_8904_() { return poi; }

    /** registryAccess (one for the whole host) */
    public RegistryAccess m_9598_() { return REGISTRIES; }

    /** getStructureManager */
    public StructureTemplateManager m_215082_() { return structures; }

    /** getSharedSpawnPos: the surface at 0, 0. */
    public BlockPos m_220360_() { return m_5452_(Heightmap.Types.MOTION_BLOCKING, new BlockPos(0, 0, 0)); }

    @Override
    public List<ServerPlayer> m_6907_() {
        return entityList().stream().filter(e -> e instanceof ServerPlayer).map(e -> (ServerPlayer) e).toList();
    }

    @Override
    public boolean m_7232_(int x, int z) { return chunkSource.loaded(ChunkPos.m_45589_(x, z)); }

    @Override
    public LevelChunk m_6325_(int x, int z) { return chunkSource.chunk(x, z); }

    /** areEntitiesLoaded: the chunk is loaded. */
    public boolean m_143319_(long chunk) { return chunkSource.loaded(chunk); }

    /** isPositionEntityTicking: the chunk is loaded (every loaded chunk ticks its entities). */
    public boolean m_143340_(BlockPos p) { return m_46749_(p); }

    /** getEntities(test, filter): every entity of the level the test accepts. */
    public <T extends Entity> List<T> m_143280_(EntityTypeTest<Entity, T> test, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entityList()) {
            T t = test.m_141992_(e);
            if (t != null && filter.test(t)) out.add(t);
        }
        return out;
    }

    /** sendParticles: nobody sees particles here. */
    public void m_8624_(ServerPlayer p, SimpleParticleType type, boolean force, double x, double y, double z, int count,
            double dx, double dy, double dz, double speed) {}

    /**
     * Host: one tick: the time advances, the chunks load and unload (an entity but a player that stands in a chunk
     * that is not loaded is saved with it and leaves), every entity ticks, then the removed ones are dropped.
     */
    public void tick() {
        gameTime++;
        dayTime++;
        chunkSource.tick();
        for (Entity e : entityList()) if (!(e instanceof Player) && !m_46749_(e.m_20183_())) {
            CompoundTag c = new CompoundTag();
            if (e.m_20086_(c)) keep(c);
            e.unloaded();
        }
        dropGone();
        for (Entity e : entityList()) if (!e.m_213877_() && e.m_9236_() == this) e.tick();
        dropGone();
    }

    /** Host: writes the time (overworld), the blocks, the entities and the dirty SavedData. */
    public void save() {
        CompoundTag t = new CompoundTag();
        if (m_46472_().equals(f_46428_)) {
            t.m_128356_("GameTime", gameTime);
            t.m_128356_("DayTime", dayTime);
            NbtIo.writeCompressed(t, root.resolve("level.dat"));
        }
        ListTag l = new ListTag();
        blocks.forEach((k, s) -> {
            CompoundTag c = new CompoundTag();
            c.m_128356_("P", k);
            c.m_128359_("S", s.toString());
            BlockEntity be = blockEntities.get(k);
            if (be != null) c.m_128365_("E", be.m_187482_());
            l.add(c);
        });
        (t = new CompoundTag()).m_128365_("Blocks", l);
        NbtIo.writeCompressed(t, blockFile);
        ListTag es = new ListTag();
        saved.values().forEach(es::addAll);
        for (Entity e : entityList()) {
            CompoundTag c = new CompoundTag();
            if (!(e instanceof Player) && e.m_20086_(c)) es.add(c);
        }
        (t = new CompoundTag()).m_128365_("Entities", es);
        NbtIo.writeCompressed(t, entityFile);
        dataStorage.m_78151_();
    }

    public String toString() { return "ServerLevel[" + m_46472_().m_135782_() + "]"; }
}
