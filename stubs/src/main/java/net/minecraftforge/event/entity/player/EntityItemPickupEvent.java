// Stand-in for Forge's net.minecraftforge.event.entity.player.EntityItemPickupEvent: only what ordu calls, written from its calls.
package net.minecraftforge.event.entity.player;

public class EntityItemPickupEvent extends net.minecraftforge.event.entity.player.PlayerEvent {
}
