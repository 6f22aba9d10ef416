// Stand-in for Forge's net.minecraftforge.event.entity.item.ItemEvent: only what ordu calls, written from its calls.
package net.minecraftforge.event.entity.item;

public class ItemEvent extends net.minecraftforge.event.entity.EntityEvent {
}
