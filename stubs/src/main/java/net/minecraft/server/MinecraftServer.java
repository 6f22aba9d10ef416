// Stand-in for Minecraft's net.minecraft.server.MinecraftServer: only what ordu calls, written from its calls.
package net.minecraft.server;

public class MinecraftServer {
}
