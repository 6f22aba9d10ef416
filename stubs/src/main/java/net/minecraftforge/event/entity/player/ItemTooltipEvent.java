// Stand-in for Forge's net.minecraftforge.event.entity.player.ItemTooltipEvent: only what ordu calls, written from its calls.
package net.minecraftforge.event.entity.player;

public class ItemTooltipEvent extends net.minecraftforge.event.entity.player.PlayerEvent {
}
