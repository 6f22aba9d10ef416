// Stand-in for Forge's net.minecraftforge.event.server.ServerLifecycleEvent: only what ordu calls, written from its calls.
package net.minecraftforge.event.server;

public class ServerLifecycleEvent extends net.minecraftforge.eventbus.api.Event {
}
