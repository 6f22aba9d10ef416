// Stand-in for Minecraft's net.minecraft.world.inventory.ClickType: only what ordu calls, written from its calls.
package net.minecraft.world.inventory;

public enum ClickType {
}
