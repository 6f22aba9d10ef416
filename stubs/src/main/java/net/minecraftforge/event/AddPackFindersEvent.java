// Stand-in for Forge's net.minecraftforge.event.AddPackFindersEvent: only what ordu calls, written from its calls.
package net.minecraftforge.event;

public class AddPackFindersEvent extends net.minecraftforge.eventbus.api.Event {
}
