// Stand-in for Minecraft's net.minecraft.server.level.ServerChunkCache: a level's chunk source, which knows the loaded
// chunks. A chunk is loaded while a player of the level is within the server's view distance of it (a square; loaded
// as soon as the player gets there) or while a ticket holds it: a ticket of distance d holds the chunks within d of its
// own, until its type's lifespan has passed since it was last added; the overworld's spawn chunks (radius 11 around
// 0, 0) are held for good. Tickets take hold, and chunks that nothing holds unload, at the level's next tick; getChunk
// loads at once and holds the chunk for a tick. Every loaded chunk ticks its entities. No terrain, light or random ticks.
package net.minecraft.server.level;

import com.mojang.datafixers.util.Either;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.function.LongConsumer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.chunk.LevelChunk;

public class ServerChunkCache {
    private static final TicketType<ChunkPos> START = TicketType.m_9465_("start", Comparator.comparingLong(ChunkPos::m_45588_), 0);
    private static final TicketType<ChunkPos> UNKNOWN = TicketType.m_9465_("unknown", Comparator.comparingLong(ChunkPos::m_45588_), 1);

    private record Ticket(TicketType<?> type, ChunkPos pos, int distance, Object value) {}

    private final ServerLevel level;
    /** The tickets and the tick each was last added. */
    private final Map<Ticket, Long> tickets = new HashMap<>();
    private final Set<Long> loaded = new HashSet<>();
    private long ticks;

    ServerChunkCache(ServerLevel level) {
        this.level = level;
        if (level.m_46472_().equals(Level.f_46428_)) m_8387_(START, new ChunkPos(0, 0), 11, new ChunkPos(0, 0));
    }

    /** addRegionTicket: the same ticket added again lasts its lifespan from now. */
    public <T> void m_8387_(TicketType<T> type, ChunkPos pos, int distance, T value) {
        tickets.put(new Ticket(type, pos, distance, value), ticks);
    }

    /** getChunkFuture: the chunk is loaded now, so the future is already complete. */
    public CompletableFuture<Either<LevelChunk, ?>> m_8431_(int x, int z, ChunkStatus status, boolean load) {
        return CompletableFuture.completedFuture(Either.left(chunk(x, z)));
    }

    /** Host: getChunk: loads the chunk now and holds it for a tick. */
    LevelChunk chunk(int x, int z) {
        ChunkPos p = new ChunkPos(x, z);
        m_8387_(UNKNOWN, p, 0, p);
        load(p.m_45588_());
        return new LevelChunk(p);
    }

    /** Host: whether the chunk (ChunkPos.asLong) is loaded. */
    boolean loaded(long chunk) { return loaded.contains(chunk); }

    /** Host: a player got to that chunk: the chunks within view distance load. */
    void playerAt(ChunkPos c) { square(c, level.m_7654_().viewDistance(), this::load); }

    /** Host: the level's tick: tickets past their lifespan go, chunks nothing holds unload, the held ones load. */
    void tick() {
        ticks++;
        tickets.entrySet().removeIf(t -> t.getKey().type.lifespan > 0 && ticks - t.getValue() > t.getKey().type.lifespan);
        Set<Long> held = new HashSet<>();
        for (ServerPlayer p : level.m_6907_()) square(p.m_146902_(), level.m_7654_().viewDistance(), held::add);
        tickets.keySet().forEach(t -> square(t.pos, t.distance, held::add));
        loaded.retainAll(held);
        held.forEach(this::load);
    }

    private void load(long chunk) {
        if (loaded.add(chunk)) level.chunkLoaded(chunk);
    }

    private static void square(ChunkPos c, int r, LongConsumer to) {
        for (int x = c.f_45578_ - r; x <= c.f_45578_ + r; x++)
            for (int z = c.f_45579_ - r; z <= c.f_45579_ + r; z++) to.accept(ChunkPos.m_45589_(x, z));
    }
}
