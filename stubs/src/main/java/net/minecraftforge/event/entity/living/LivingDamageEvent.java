// Stand-in for Forge's net.minecraftforge.event.entity.living.LivingDamageEvent: only what ordu calls, written from its calls.
package net.minecraftforge.event.entity.living;

public class LivingDamageEvent extends net.minecraftforge.event.entity.living.LivingEvent {
}
