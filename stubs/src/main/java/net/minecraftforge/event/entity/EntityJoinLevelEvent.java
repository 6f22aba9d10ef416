// Stand-in for Forge's net.minecraftforge.event.entity.EntityJoinLevelEvent: only what ordu calls, written from its calls.
package net.minecraftforge.event.entity;

public class EntityJoinLevelEvent extends net.minecraftforge.event.entity.EntityEvent {
}
