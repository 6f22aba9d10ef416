// Stand-in for Forge's net.minecraftforge.event.server.ServerStoppingEvent: only what ordu calls, written from its calls.
package net.minecraftforge.event.server;

public class ServerStoppingEvent extends ServerLifecycleEvent {
    public ServerStoppingEvent(net.minecraft.server.MinecraftServer server) { super(server); }
}
