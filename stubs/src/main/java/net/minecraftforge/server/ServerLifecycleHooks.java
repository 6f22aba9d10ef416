// Stand-in for Forge's net.minecraftforge.server.ServerLifecycleHooks: only what ordu calls, written from its calls.
package net.minecraftforge.server;

import net.minecraft.server.MinecraftServer;

public class ServerLifecycleHooks {
    /** The running server, or null when none is running. */
    public static MinecraftServer getCurrentServer() { return MinecraftServer.current(); }
}
