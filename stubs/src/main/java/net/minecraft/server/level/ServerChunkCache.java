// Stand-in for Minecraft's net.minecraft.server.level.ServerChunkCache: a level's chunk source. Every chunk is always
// loaded, so a region ticket has nothing to hold.
package net.minecraft.server.level;

import com.mojang.datafixers.util.Either;
import java.util.concurrent.CompletableFuture;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.chunk.LevelChunk;

public class ServerChunkCache {
    /** addRegionTicket */
    public <T> void m_8387_(TicketType<T> type, ChunkPos pos, int distance, T value) {}

    /** getChunkFuture: already complete, the chunk is loaded. */
    public CompletableFuture<Either<LevelChunk, ?>> m_8431_(int x, int z, ChunkStatus status, boolean load) {
        return CompletableFuture.completedFuture(Either.left(new LevelChunk(new ChunkPos(x, z))));
    }
}
