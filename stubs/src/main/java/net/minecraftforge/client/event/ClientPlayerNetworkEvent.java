// Stand-in for Forge's net.minecraftforge.client.event.ClientPlayerNetworkEvent: only what ordu calls, written from its calls.
package net.minecraftforge.client.event;

public class ClientPlayerNetworkEvent extends net.minecraftforge.eventbus.api.Event {
    public static class LoggingIn {
    }
    public static class LoggingOut {
    }
}
