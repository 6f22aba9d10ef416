// Stand-in for Forge's net.minecraftforge.eventbus.api.SubscribeEvent: only what ordu calls, written from its calls.
package net.minecraftforge.eventbus.api;

public @interface SubscribeEvent {
}
