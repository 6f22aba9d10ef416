// Stand-in for Forge's net.minecraftforge.event.entity.EntityEvent: only what ordu calls, written from its calls.
package net.minecraftforge.event.entity;

public class EntityEvent extends net.minecraftforge.eventbus.api.Event {
}
