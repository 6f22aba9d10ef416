// Stand-in for Forge's net.minecraftforge.common.loot.LootModifier: only what ordu calls, written from its calls.
package net.minecraftforge.common.loot;

public abstract class LootModifier implements net.minecraftforge.common.loot.IGlobalLootModifier {
}
