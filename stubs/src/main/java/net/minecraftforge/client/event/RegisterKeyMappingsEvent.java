// Stand-in for Forge's net.minecraftforge.client.event.RegisterKeyMappingsEvent: only what ordu calls, written from its calls.
package net.minecraftforge.client.event;

public class RegisterKeyMappingsEvent extends net.minecraftforge.eventbus.api.Event {
}
