// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.predicates.LootItemCondition: only what ordu calls, written from its calls.
package net.minecraft.world.level.storage.loot.predicates;

public interface LootItemCondition {
}
