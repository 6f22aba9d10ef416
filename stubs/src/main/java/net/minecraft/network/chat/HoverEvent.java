// Stand-in for Minecraft's net.minecraft.network.chat.HoverEvent: the text shown when hovering a text.
package net.minecraft.network.chat;

public record HoverEvent(Action action, Component value) {
    public enum Action {
        /** SHOW_TEXT */
        f_130831_
    }
}
