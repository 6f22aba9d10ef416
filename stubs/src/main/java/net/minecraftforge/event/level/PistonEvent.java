// Stand-in for Forge's net.minecraftforge.event.level.PistonEvent: only what ordu calls, written from its calls.
package net.minecraftforge.event.level;

public class PistonEvent extends net.minecraftforge.event.level.BlockEvent {
    public static class Pre {
    }
}
