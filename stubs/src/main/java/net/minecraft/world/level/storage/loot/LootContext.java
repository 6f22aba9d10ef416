// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.LootContext: only what ordu calls, written from its calls.
package net.minecraft.world.level.storage.loot;

public class LootContext {
}
