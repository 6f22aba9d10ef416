// Stand-in for Forge's net.minecraftforge.event.level.BlockEvent: only what ordu calls, written from its calls.
package net.minecraftforge.event.level;

public class BlockEvent extends net.minecraftforge.eventbus.api.Event {
    public static class FarmlandTrampleEvent {
    }
    public static class BreakEvent {
    }
    public static class EntityPlaceEvent {
    }
    public static class FluidPlaceBlockEvent {
    }
}
