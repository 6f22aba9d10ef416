// Stand-in for Forge's net.minecraftforge.event.entity.EntityMountEvent: only what ordu calls, written from its calls.
package net.minecraftforge.event.entity;

public class EntityMountEvent extends net.minecraftforge.event.entity.EntityEvent {
}
