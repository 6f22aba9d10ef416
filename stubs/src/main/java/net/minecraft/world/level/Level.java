// Stand-in for Minecraft's net.minecraft.world.level.Level: one dimension's blocks (a map of the states that were
// set; block entities beside them), entities (by UUID), time, border and one plains biome. Build height -64..319.
// Where nothing was set the overworld is flat ground (stone up to y 59, dirt 60..62, grass block 63, so its surface
// is y 64); every other level is empty air there. Which chunks are loaded the server level's chunk source knows.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.piston.PistonStructureResolver;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Scoreboard;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.event.level.PistonEvent;

public abstract class Level implements BlockGetter {
    /** OVERWORLD */
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("overworld"));
    private static final Holder<Biome> PLAINS =
            new Holder.Reference<>(ResourceKey.m_135785_(Registries.f_256952_, new ResourceLocation("plains")), new Biome());
    /** random */
    public final RandomSource f_46441_ = RandomSource.m_216327_();
    private final ResourceKey<Level> dimension;
    private final boolean flat;
    private final WorldBorder border = new WorldBorder();
    /** Host: the states set (by BlockPos.asLong), their block entities, and the highest y set per column. */
    protected final Map<Long, BlockState> blocks = new HashMap<>();
    protected final Map<Long, BlockEntity> blockEntities = new HashMap<>();
    private final Map<Long, Integer> tops = new HashMap<>();
    private final Map<UUID, Entity> entities = new LinkedHashMap<>();
    protected long gameTime, dayTime;

    protected Level(ResourceKey<Level> dimension) {
        this.dimension = dimension;
        this.flat = dimension.equals(f_46428_);
    }

    /** dimension */
    public ResourceKey<Level> m_46472_() { return dimension; }

    /** isClientSide: every level here is the server's (the local client looks at the same ones). */
    public boolean m_5776_() { return false; }

    /** getServer */
    public abstract MinecraftServer m_7654_();

    /** getScoreboard */
    public Scoreboard m_6188_() { return m_7654_().m_129896_(); }

    /** getRandom */
    public RandomSource m_213780_() { return f_46441_; }

    /** getWorldBorder */
    public WorldBorder m_6857_() { return border; }

    /** getGameTime */
    public long m_46467_() { return gameTime; }

    /** getDayTime */
    public long m_46468_() { return dayTime; }

    /** getMinBuildHeight */
    public int m_141937_() { return -64; }

    /** getMaxBuildHeight */
    public int m_151558_() { return 320; }

    /** isOutsideBuildHeight */
    public boolean m_151570_(BlockPos p) { return p.m_123342_() < m_141937_() || p.m_123342_() >= m_151558_(); }

    /** isInWorldBounds */
    public boolean m_46739_(BlockPos p) {
        return !m_151570_(p) && Math.abs(p.m_123341_()) < 30_000_000 && Math.abs(p.m_123343_()) < 30_000_000;
    }

    /** isLoaded */
    public boolean m_46805_(BlockPos p) { return m_46749_(p); }

    /** hasChunkAt */
    public boolean m_46749_(BlockPos p) { return m_7232_(p.m_123341_() >> 4, p.m_123343_() >> 4); }

    /** hasChunk(chunkX, chunkZ): the chunk is loaded. */
    public abstract boolean m_7232_(int x, int z);

    /** hasChunksAt(minX, minZ, maxX, maxZ): every chunk of those blocks is loaded. */
    public boolean m_151572_(int x1, int z1, int x2, int z2) {
        for (int x = x1 >> 4; x <= x2 >> 4; x++)
            for (int z = z1 >> 4; z <= z2 >> 4; z++) if (!m_7232_(x, z)) return false;
        return true;
    }

    /** getChunkAt */
    public LevelChunk m_46745_(BlockPos p) { return m_6325_(p.m_123341_() >> 4, p.m_123343_() >> 4); }

    /** getChunk: loads the chunk if it is not loaded. */
    public abstract LevelChunk m_6325_(int x, int z);

    // --- blocks ---

    private BlockState ground(int y) {
        if (!flat || y > 63) return Blocks.f_50016_.m_49966_();
        return (y == 63 ? Blocks.f_50440_ : y >= 60 ? Blocks.f_50493_ : Blocks.f_50069_).m_49966_();
    }

    private static long column(int x, int z) { return ChunkPos.m_45589_(x, z); }

    public BlockState m_8055_(BlockPos p) {
        if (m_151570_(p)) return Blocks.f_50016_.m_49966_();
        BlockState s = blocks.get(p.m_121878_());
        return s != null ? s : ground(p.m_123342_());
    }

    /** setBlock: flags are not used; the block entity is made (or kept when the block stays the same). */
    public boolean m_7731_(BlockPos p, BlockState s, int flags) {
        if (m_151570_(p)) return false;
        long k = p.m_121878_();
        BlockState old = m_8055_(p);
        if (s == ground(p.m_123342_())) blocks.remove(k);
        else blocks.put(k, s);
        if (!s.m_60795_()) tops.merge(column(p.m_123341_(), p.m_123343_()), p.m_123342_(), Math::max);
        BlockEntity be = blockEntities.get(k);
        if (be != null && old.m_60734_() == s.m_60734_()) be.m_155250_(s);
        else {
            blockEntities.remove(k);
            if (s.m_60734_() instanceof BaseEntityBlock b && (be = b.m_142194_(p.m_7949_(), s)) != null) {
                be.m_142339_(this);
                blockEntities.put(k, be);
            }
        }
        return true;
    }

    /** setBlockAndUpdate */
    public boolean m_46597_(BlockPos p, BlockState s) { return m_7731_(p, s, 3); }

    /** removeBlock */
    public boolean m_7471_(BlockPos p, boolean moving) { return m_7731_(p, Blocks.f_50016_.m_49966_(), 3); }

    /** Host: the block entities of this level's loaded chunks. */
    public List<BlockEntity> blockEntityList() { return blockEntities.values().stream().filter(b -> m_46749_(b.m_58899_())).toList(); }

    /** getBlockEntity */
    public BlockEntity m_7702_(BlockPos p) { return blockEntities.get(p.m_121878_()); }

    /** isEmptyBlock */
    public boolean m_46859_(BlockPos p) { return m_8055_(p).m_60795_(); }

    /** canSeeSky: nothing that blocks motion above it. */
    public boolean m_45527_(BlockPos p) {
        return p.m_123342_() >= m_6924_(Heightmap.Types.MOTION_BLOCKING, p.m_123341_(), p.m_123343_());
    }

    /** getHeight: one above the highest block of the column that counts for the type (the bottom if none). */
    public int m_6924_(Heightmap.Types t, int x, int z) {
        int top = Math.max(tops.getOrDefault(column(x, z), m_141937_()), flat ? 63 : m_141937_());
        for (int y = Math.min(top, m_151558_() - 1); y >= m_141937_(); y--)
            if (t.test(m_8055_(new BlockPos(x, y, z)))) return y + 1;
        return m_141937_();
    }

    /** getHeightmapPos */
    public BlockPos m_5452_(Heightmap.Types t, BlockPos p) {
        return new BlockPos(p.m_123341_(), m_6924_(t, p.m_123341_(), p.m_123343_()), p.m_123343_());
    }

    /** getNoiseBiome */
    public Holder<Biome> m_203675_(int x, int y, int z) { return PLAINS; }

    /** getCurrentDifficultyAt */
    public DifficultyInstance m_6436_(BlockPos p) { return new DifficultyInstance(); }

    /** sendBlockUpdated: the local client reads these same levels, so nothing is sent. */
    public void m_7260_(BlockPos p, BlockState old, BlockState now, int flags) {}

    /** playSound: there is nobody to hear it. */
    public void m_5594_(Player p, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}

    // --- entities ---

    private boolean live(Entity e) { return !e.m_213877_() && e.m_9236_() == this; }

    /** Host: the entities in this level now. */
    public List<Entity> entityList() { return entities.values().stream().filter(this::live).toList(); }

    /** addFreshEntity: EntityJoinLevelEvent first (cancelled: not added); false when its UUID is taken. */
    public boolean m_7967_(Entity e) { return addEntity(e, false); }

    /** Host: adds an entity, new or read from disk. */
    protected boolean addEntity(Entity e, boolean fromDisk) {
        Entity old = entities.get(e.m_20148_());
        if (old != null && live(old) || MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(e, this, fromDisk))) return false;
        entities.put(e.m_20148_(), e);
        if (old != null && old != e) MinecraftForge.EVENT_BUS.post(new EntityLeaveLevelEvent(old, this));
        return true;
    }

    /** Host: drops the entities that were removed or went to another level (EntityLeaveLevelEvent for each). */
    protected void dropGone() {
        List<Entity> gone = entities.values().stream().filter(e -> !live(e)).toList();
        gone.forEach(e -> entities.remove(e.m_20148_(), e));
        gone.forEach(e -> MinecraftForge.EVENT_BUS.post(new EntityLeaveLevelEvent(e, this)));
    }

    /** getEntity(UUID) */
    public Entity m_8791_(UUID id) {
        Entity e = entities.get(id);
        return e != null && live(e) ? e : null;
    }

    /** getEntity(int id) */
    public Entity m_6815_(int id) {
        return entityList().stream().filter(e -> e.m_19879_() == id).findFirst().orElse(null);
    }

    /** getAllEntities */
    public Iterable<Entity> m_8583_() { return entityList(); }

    /** players */
    public List<? extends Player> m_6907_() {
        return entityList().stream().filter(e -> e instanceof Player).map(e -> (Player) e).toList();
    }

    /** getEntities(except, box, filter): those whose bounding box meets the box. */
    public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> filter) {
        return new ArrayList<>(entityList().stream().filter(e -> e != except && e.m_20191_().m_82381_(box) && filter.test(e)).toList());
    }

    /** getEntities(except, box) */
    public List<Entity> m_45933_(Entity except, AABB box) { return m_6249_(except, box, e -> true); }

    /** getEntitiesOfClass: a new list the caller may change, as the game's is. */
    public <T extends Entity> List<T> m_6443_(Class<T> c, AABB box, Predicate<? super T> filter) {
        return new ArrayList<>(m_6249_(null, box, e -> c.isInstance(e) && filter.test(c.cast(e))).stream().map(c::cast).toList());
    }

    /** getEntitiesOfClass(class, box) */
    public <T extends Entity> List<T> m_45976_(Class<T> c, AABB box) { return m_6443_(c, box, e -> true); }

    /** noCollision: no block's collision box meets the box. */
    public boolean m_45756_(Entity e, AABB box) {
        for (BlockPos p : BlockPos.m_121940_(BlockPos.m_274561_(box.f_82288_, box.f_82289_, box.f_82290_),
                BlockPos.m_274561_(box.f_82291_ - 1e-7, box.f_82292_ - 1e-7, box.f_82293_ - 1e-7))) {
            AABB b = m_8055_(p).m_60812_(this, p).box;
            if (b != null && b.m_82383_(new Vec3(p.m_123341_(), p.m_123342_(), p.m_123343_())).m_82381_(box)) return false;
        }
        return true;
    }

    // --- host actions: explosions and pistons ---

    /**
     * Host: an explosion of radius r at x, y, z caused by source (may be null). ExplosionEvent.Start (cancelled:
     * nothing happens), then Detonate with every block in the radius that is not air and resists explosions less
     * than obsidian (1200), and the entities within twice the radius (handlers may drop entries). Then the blocks
     * left in the list are removed and the living entities hurt by 7 * r * (1 - distance / 2r) + 1.
     */
    public Explosion explode(Entity source, double x, double y, double z, float r) {
        Explosion ex = new Explosion(x, y, z);
        if (MinecraftForge.EVENT_BUS.post(new ExplosionEvent.Start(this, ex))) return ex;
        int n = (int) Math.ceil(r);
        BlockPos c = BlockPos.m_274561_(x, y, z);
        for (BlockPos p : BlockPos.m_121940_(c.m_7918_(-n, -n, -n), c.m_7918_(n, n, n))) {
            BlockState s = m_8055_(p);
            double dx = p.m_123341_() + 0.5 - x, dy = p.m_123342_() + 0.5 - y, dz = p.m_123343_() + 0.5 - z;
            if (!s.m_60795_() && s.m_60734_().properties.resistance < 1200 && dx * dx + dy * dy + dz * dz <= r * r) ex.m_46081_().add(p);
        }
        List<Entity> hit = m_6249_(source, new AABB(x, y, z, x, y, z).m_82400_(2 * r), e -> e.m_20275_(x, y, z) <= 4 * r * r);
        MinecraftForge.EVENT_BUS.post(new ExplosionEvent.Detonate(this, ex, hit));
        for (BlockPos p : List.copyOf(ex.m_46081_())) m_7471_(p, false);
        for (Entity e : hit)
            if (e instanceof LivingEntity l)
                l.m_6469_(new DamageSource("explosion", source, source), (float) (7 * r * (1 - Math.sqrt(e.m_20275_(x, y, z)) / (2 * r)) + 1));
        return ex;
    }

    /**
     * Host: a piston at pos facing dir extends (or retracts). PistonEvent.Pre (cancelled: nothing moves), then the
     * resolver's blocks to destroy are removed and its blocks to push move one step; false when nothing could move.
     */
    public boolean piston(BlockPos pos, Direction dir, boolean extend) {
        if (MinecraftForge.EVENT_BUS.post(new PistonEvent.Pre(this, pos, dir,
                extend ? PistonEvent.PistonMoveType.EXTEND : PistonEvent.PistonMoveType.RETRACT))) return false;
        PistonStructureResolver r = new PistonStructureResolver(this, pos, dir, extend);
        if (!r.m_60422_()) return false;
        Direction to = extend ? dir : dir.m_122424_();
        List<BlockState> moved = r.m_60436_().stream().map(this::m_8055_).toList();
        r.m_60437_().forEach(p -> m_7471_(p, false));
        r.m_60436_().forEach(p -> m_7471_(p, false));
        for (int i = moved.size() - 1; i >= 0; i--) m_7731_(r.m_60436_().get(i).m_121945_(to), moved.get(i), 3);
        return true;
    }
}
