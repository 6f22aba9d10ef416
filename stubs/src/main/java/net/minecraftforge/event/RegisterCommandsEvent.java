// Stand-in for Forge's net.minecraftforge.event.RegisterCommandsEvent: only what ordu calls, written from its calls.
package net.minecraftforge.event;

public class RegisterCommandsEvent extends net.minecraftforge.eventbus.api.Event {
}
