// Stand-in for Forge's net.minecraftforge.event.entity.EntityLeaveLevelEvent: only what ordu calls, written from its calls.
package net.minecraftforge.event.entity;

public class EntityLeaveLevelEvent extends net.minecraftforge.event.entity.EntityEvent {
}
