// Stand-in for Forge's net.minecraftforge.event.server.ServerStoppedEvent: only what ordu calls, written from its calls.
package net.minecraftforge.event.server;

public class ServerStoppedEvent extends ServerLifecycleEvent {
    public ServerStoppedEvent(net.minecraft.server.MinecraftServer server) { super(server); }
}
