// Stand-in for Minecraft's net.minecraft.client.gui.components.AbstractWidget: only what ordu calls, written from its calls.
package net.minecraft.client.gui.components;

public abstract class AbstractWidget {
}
