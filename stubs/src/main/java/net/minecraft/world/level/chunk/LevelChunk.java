// Stand-in for Minecraft's net.minecraft.world.level.chunk.LevelChunk: a loaded chunk (which chunks are loaded the
// level's chunk source knows; the blocks live in the level).
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.ChunkPos;

public class LevelChunk {
    /** Host: its position. */
    public final ChunkPos pos;

    public LevelChunk(ChunkPos pos) { this.pos = pos; }
}
