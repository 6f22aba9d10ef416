// Stand-in for Forge's net.minecraftforge.event.entity.living.LivingDeathEvent: only what ordu calls, written from its calls.
package net.minecraftforge.event.entity.living;

public class LivingDeathEvent extends net.minecraftforge.event.entity.living.LivingEvent {
}
