// Stand-in for Minecraft's net.minecraft.world.inventory.ChestMenu: only what ordu calls, written from its calls.
package net.minecraft.world.inventory;

public class ChestMenu extends net.minecraft.world.inventory.AbstractContainerMenu {
}
