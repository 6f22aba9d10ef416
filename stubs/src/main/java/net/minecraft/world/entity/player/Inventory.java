// Stand-in for Minecraft's net.minecraft.world.entity.player.Inventory: only what ordu calls, written from its calls.
package net.minecraft.world.entity.player;

public class Inventory implements net.minecraft.world.Container {
}
