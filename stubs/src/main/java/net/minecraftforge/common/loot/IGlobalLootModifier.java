// Stand-in for Forge's net.minecraftforge.common.loot.IGlobalLootModifier: only what ordu calls, written from its calls.
package net.minecraftforge.common.loot;

public interface IGlobalLootModifier {
}
