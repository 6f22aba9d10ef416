// Stand-in for Minecraft's net.minecraft.world.level.chunk.ChunkStatus: how far a chunk is generated (always FULL here).
package net.minecraft.world.level.chunk;

public class ChunkStatus {
    /** FULL */
    public static final ChunkStatus f_62326_ = new ChunkStatus();

    private ChunkStatus() {}
}
