// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.predicates.LootItemCondition: a loot condition (the
// host knows no condition types; loot modifiers carry an empty array of them).
package net.minecraft.world.level.storage.loot.predicates;

public interface LootItemCondition {
}
