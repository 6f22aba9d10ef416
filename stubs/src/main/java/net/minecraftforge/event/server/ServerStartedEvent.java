// Stand-in for Forge's net.minecraftforge.event.server.ServerStartedEvent: only what ordu calls, written from its calls.
package net.minecraftforge.event.server;

public class ServerStartedEvent extends net.minecraftforge.event.server.ServerLifecycleEvent {
}
