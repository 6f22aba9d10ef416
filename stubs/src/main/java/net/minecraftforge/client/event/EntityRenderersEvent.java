// Stand-in for Forge's net.minecraftforge.client.event.EntityRenderersEvent: only what ordu calls, written from its calls.
package net.minecraftforge.client.event;

public class EntityRenderersEvent extends net.minecraftforge.eventbus.api.Event {
    public static class RegisterRenderers {
    }
    public static class AddLayers {
    }
}
