// Stand-in for Forge's net.minecraftforge.client.event.RenderGuiEvent: only what ordu calls, written from its calls.
package net.minecraftforge.client.event;

public class RenderGuiEvent extends net.minecraftforge.eventbus.api.Event {
    public static class Post {
    }
}
