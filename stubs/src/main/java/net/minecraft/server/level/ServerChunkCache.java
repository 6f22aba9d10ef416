// Stand-in for Minecraft's net.minecraft.server.level.ServerChunkCache: a level's chunk source. Every chunk is always
// loaded; region tickets are kept (per chunk, until their type's timeout) only for the host to look at.
package net.minecraft.server.level;

import com.mojang.datafixers.util.Either;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.chunk.LevelChunk;

public class ServerChunkCache {
    private final ServerLevel level;
    private final Map<Long, Long> tickets = new HashMap<>();

    ServerChunkCache(ServerLevel level) { this.level = level; }

    /** addRegionTicket */
    public <T> void m_8387_(TicketType<T> type, ChunkPos pos, int distance, T value) {
        tickets.merge(pos.m_45588_(), type.timeout > 0 ? level.m_46467_() + type.timeout : Long.MAX_VALUE, Math::max);
    }

    /** Host: whether a region ticket holds that chunk now. */
    public boolean hasTicket(ChunkPos pos) { return tickets.getOrDefault(pos.m_45588_(), 0L) > level.m_46467_(); }

    /** getChunkFuture: already complete, the chunk is loaded. */
    public CompletableFuture<Either<LevelChunk, ?>> m_8431_(int x, int z, ChunkStatus status, boolean load) {
        return CompletableFuture.completedFuture(Either.left(new LevelChunk(new ChunkPos(x, z))));
    }
}
