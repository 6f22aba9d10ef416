// Stand-in for Forge's net.minecraftforge.event.server.ServerStartingEvent: posted by the host's server start.
package net.minecraftforge.event.server;

public class ServerStartingEvent extends ServerLifecycleEvent {
    public ServerStartingEvent(net.minecraft.server.MinecraftServer server) { super(server); }
}
