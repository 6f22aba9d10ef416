// Stand-in for Forge's net.minecraftforge.event.entity.item.ItemTossEvent: only what ordu calls, written from its calls.
package net.minecraftforge.event.entity.item;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;

/** Cancelled: the item is not dropped into the world. */
@net.minecraftforge.eventbus.api.Cancelable
public class ItemTossEvent extends ItemEvent {
    private final Player player;

    public ItemTossEvent(ItemEntity entityItem, Player player) {
        super(entityItem);
        this.player = player;
    }

    public Player getPlayer() { return player; }
}
