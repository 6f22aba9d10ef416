// Stand-in for Forge's net.minecraftforge.client.event.RenderGuiOverlayEvent: only what ordu calls, written from its calls.
package net.minecraftforge.client.event;

public class RenderGuiOverlayEvent extends net.minecraftforge.eventbus.api.Event {
    public static class Post {
    }
}
