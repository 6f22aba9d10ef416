// Stand-in for Minecraft's net.minecraft.network.chat.Style: colour, bold, underline, click and hover of a
// text (null: inherited). The colour is kept as in chat JSON: a ChatFormatting name in lower case or "#RRGGBB".
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

import java.util.Locale;

public record Style(String color, Boolean bold, Boolean underlined, ClickEvent clickEvent, HoverEvent hoverEvent) {
    /** EMPTY */
    public static final Style f_131099_ = new Style(null, null, null, null, null);

    /** withColor */
    public Style m_131140_(ChatFormatting c) { return withColor(c.name().toLowerCase(Locale.ROOT)); }

    /** withColor(rgb) */
    public Style m_178520_(int rgb) { return withColor(String.format("#%06X", rgb & 0xFFFFFF)); }

    private Style withColor(String c) { return new Style(c, bold, underlined, clickEvent, hoverEvent); }

    /** withBold */
    public Style m_131136_(Boolean b) { return new Style(color, b, underlined, clickEvent, hoverEvent); }

    /** withUnderlined */
    public Style m_131162_(Boolean u) { return new Style(color, bold, u, clickEvent, hoverEvent); }

    /** withClickEvent */
    public Style m_131142_(ClickEvent e) { return new Style(color, bold, underlined, e, hoverEvent); }

    /** withHoverEvent */
    public Style m_131144_(HoverEvent e) { return new Style(color, bold, underlined, clickEvent, e); }

    /** applyFormat: a colour sets the colour, BOLD sets bold, RESET clears everything. */
    Style apply(ChatFormatting f) {
        return f == ChatFormatting.RESET ? f_131099_ : f == ChatFormatting.BOLD ? m_131136_(true) : m_131140_(f);
    }
}
