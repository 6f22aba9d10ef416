// Stand-in for Forge's net.minecraftforge.event.server.ServerStartedEvent: only what ordu calls, written from its calls.
package net.minecraftforge.event.server;

public class ServerStartedEvent extends ServerLifecycleEvent {
    public ServerStartedEvent(net.minecraft.server.MinecraftServer server) { super(server); }
}
