// Stand-in for Forge's net.minecraftforge.event.CommandEvent: only what ordu calls, written from its calls.
package net.minecraftforge.event;

public class CommandEvent extends net.minecraftforge.eventbus.api.Event {
}
