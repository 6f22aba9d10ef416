// Stand-in for Minecraft's net.minecraft.client.gui.components.Tooltip: only what ordu calls, written from its calls.
package net.minecraft.client.gui.components;

public class Tooltip {
}
