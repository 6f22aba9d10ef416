// Stand-in for Forge's net.minecraftforge.event.OnDatapackSyncEvent: only what ordu calls, written from its calls.
package net.minecraftforge.event;

public class OnDatapackSyncEvent extends net.minecraftforge.eventbus.api.Event {
}
