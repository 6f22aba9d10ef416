// Stand-in for Forge's net.minecraftforge.event.TickEvent: only what ordu calls, written from its calls.
package net.minecraftforge.event;

public class TickEvent extends net.minecraftforge.eventbus.api.Event {
    public enum Phase {
    }
    public static class ServerTickEvent {
    }
    public static class ClientTickEvent {
    }
    public static class RenderTickEvent {
    }
}
