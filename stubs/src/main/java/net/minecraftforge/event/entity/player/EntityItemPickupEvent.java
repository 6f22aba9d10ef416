// Stand-in for Forge's net.minecraftforge.event.entity.player.EntityItemPickupEvent: only what ordu calls, written from its calls.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;

/** Cancelled: the item stays on the ground. */
@net.minecraftforge.eventbus.api.Cancelable
public class EntityItemPickupEvent extends PlayerEvent {
    public EntityItemPickupEvent(Player player, ItemEntity item) { super(player); }
}
