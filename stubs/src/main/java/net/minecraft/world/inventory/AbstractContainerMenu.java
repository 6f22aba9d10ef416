// Stand-in for Minecraft's net.minecraft.world.inventory.AbstractContainerMenu: only what ordu calls, written from its calls.
package net.minecraft.world.inventory;

public abstract class AbstractContainerMenu {
}
