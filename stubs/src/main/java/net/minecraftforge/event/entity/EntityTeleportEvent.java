// Stand-in for Forge's net.minecraftforge.event.entity.EntityTeleportEvent: only what ordu calls, written from its calls.
package net.minecraftforge.event.entity;

public class EntityTeleportEvent extends net.minecraftforge.event.entity.EntityEvent {
}
