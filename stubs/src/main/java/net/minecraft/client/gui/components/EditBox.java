// Stand-in for Minecraft's net.minecraft.client.gui.components.EditBox: only what ordu calls, written from its calls.
package net.minecraft.client.gui.components;

public class EditBox extends net.minecraft.client.gui.components.AbstractWidget {
}
