// Stand-in for Minecraft's net.minecraft.server.level.ServerBossEvent: only what ordu calls, written from its calls.
package net.minecraft.server.level;

public class ServerBossEvent extends net.minecraft.world.BossEvent {
}
