// Stand-in for Minecraft's net.minecraft.client.gui.Font: only what ordu calls, written from its calls (every character is 6 px wide, as most of the game's font is).
package net.minecraft.client.gui;

public class Font {
    public static final int CHAR = 6;

    public int m_92895_(String text) { return text.codePointCount(0, text.length()) * CHAR; }

    /** The longest start of text that fits in width. */
    public String m_92834_(String text, int width) {
        int n = Math.min(text.codePointCount(0, text.length()), Math.max(0, width / CHAR));
        return text.substring(0, text.offsetByCodePoints(0, n));
    }
}
