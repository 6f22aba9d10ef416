// Stand-in for Forge's net.minecraftforge.event.entity.EntityTravelToDimensionEvent: only what ordu calls, written from its calls.
package net.minecraftforge.event.entity;

public class EntityTravelToDimensionEvent extends net.minecraftforge.event.entity.EntityEvent {
}
