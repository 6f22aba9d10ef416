// Stand-in for Minecraft's net.minecraft.server.level.ServerLevel: only what ordu calls, written from its calls.
package net.minecraft.server.level;

public class ServerLevel extends net.minecraft.world.level.Level {
}
