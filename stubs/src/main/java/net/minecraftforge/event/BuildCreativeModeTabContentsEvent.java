// Stand-in for Forge's net.minecraftforge.event.BuildCreativeModeTabContentsEvent: only what ordu calls, written from its calls.
package net.minecraftforge.event;

public class BuildCreativeModeTabContentsEvent extends net.minecraftforge.eventbus.api.Event {
}
