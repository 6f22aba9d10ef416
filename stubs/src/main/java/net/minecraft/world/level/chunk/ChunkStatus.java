// Stand-in for Minecraft's net.minecraft.world.level.chunk.ChunkStatus: only what ordu calls, written from its calls.
package net.minecraft.world.level.chunk;

public class ChunkStatus {
}
