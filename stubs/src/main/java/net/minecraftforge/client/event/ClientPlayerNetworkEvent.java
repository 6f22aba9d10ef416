// Stand-in for Forge's net.minecraftforge.client.event.ClientPlayerNetworkEvent: only what ordu calls, written from its calls; posted by the local client when its player joins and leaves.
package net.minecraftforge.client.event;

public class ClientPlayerNetworkEvent extends net.minecraftforge.eventbus.api.Event {
    public static class LoggingIn extends ClientPlayerNetworkEvent {
    }

    public static class LoggingOut extends ClientPlayerNetworkEvent {
    }
}
