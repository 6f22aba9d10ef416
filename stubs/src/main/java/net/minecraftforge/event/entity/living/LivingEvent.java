// Stand-in for Forge's net.minecraftforge.event.entity.living.LivingEvent: only what ordu calls, written from its calls.
package net.minecraftforge.event.entity.living;

public class LivingEvent extends net.minecraftforge.event.entity.EntityEvent {
    public static class LivingTickEvent {
    }
}
