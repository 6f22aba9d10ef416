// Stand-in for Minecraft's net.minecraft.world.inventory.MenuType: only what ordu calls, written from its calls.
package net.minecraft.world.inventory;

public class MenuType<T extends net.minecraft.world.inventory.AbstractContainerMenu> {
}
