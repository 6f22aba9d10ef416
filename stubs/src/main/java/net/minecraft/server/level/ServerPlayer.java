// Stand-in for Minecraft's net.minecraft.server.level.ServerPlayer: only what ordu calls, written from its calls.
package net.minecraft.server.level;

public class ServerPlayer extends net.minecraft.world.entity.player.Player {
}
