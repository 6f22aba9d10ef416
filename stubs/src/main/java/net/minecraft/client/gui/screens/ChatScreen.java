// Stand-in for Minecraft's net.minecraft.client.gui.screens.ChatScreen: only what ordu calls, written from its calls.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class ChatScreen extends Screen {
    public ChatScreen(String initial) { super(Component.m_237113_("Chat")); }
}
