// Stand-in for Minecraft's net.minecraft.client.gui.components.Button: only what ordu calls, written from its calls.
package net.minecraft.client.gui.components;

public class Button extends net.minecraft.client.gui.components.AbstractWidget {
}
