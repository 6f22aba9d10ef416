// Stand-in for Forge's net.minecraftforge.event.entity.item.ItemTossEvent: only what ordu calls, written from its calls.
package net.minecraftforge.event.entity.item;

public class ItemTossEvent extends net.minecraftforge.event.entity.item.ItemEvent {
}
