// Stand-in for Forge's net.minecraftforge.eventbus.api.Event: only what ordu calls, written from its calls.
package net.minecraftforge.eventbus.api;

public class Event {
}
