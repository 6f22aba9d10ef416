// Stand-in for Forge's net.minecraftforge.event.entity.living.LivingAttackEvent: only what ordu calls, written from its calls.
package net.minecraftforge.event.entity.living;

public class LivingAttackEvent extends net.minecraftforge.event.entity.living.LivingEvent {
}
