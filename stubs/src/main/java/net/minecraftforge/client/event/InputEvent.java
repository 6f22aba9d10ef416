// Stand-in for Forge's net.minecraftforge.client.event.InputEvent: only what ordu calls, written from its calls.
package net.minecraftforge.client.event;

public class InputEvent extends net.minecraftforge.eventbus.api.Event {
    public static class Key {
    }
}
