// Stand-in for Minecraft's net.minecraft.client.gui.screens.Screen: only what ordu calls, written from its calls.
package net.minecraft.client.gui.screens;

public class Screen {
}
