// Stand-in for Minecraft's net.minecraft.client.gui.screens.ChatScreen: only what ordu calls, written from its calls.
package net.minecraft.client.gui.screens;

public class ChatScreen extends net.minecraft.client.gui.screens.Screen {
}
