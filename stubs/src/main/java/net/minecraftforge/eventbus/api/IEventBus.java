// Stand-in for Forge's net.minecraftforge.eventbus.api.IEventBus: only what ordu calls, written from its calls.
package net.minecraftforge.eventbus.api;

public interface IEventBus {
}
