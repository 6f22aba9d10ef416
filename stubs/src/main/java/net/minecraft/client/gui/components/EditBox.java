// Stand-in for Minecraft's net.minecraft.client.gui.components.EditBox: only what ordu calls, written from its calls.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;
    private Component hint;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public void m_94199_(int maxLength) { this.maxLength = maxLength; }

    public void m_257771_(Component hint) { this.hint = hint; }

    /** Sets the text, cut to the maximum length; the responder hears of a change. */
    public void m_94144_(String text) {
        String v = text.length() > maxLength ? text.substring(0, maxLength) : text;
        // Unlike Minecraft, whose setValue first tests the box's filter and calls the responder
        // even when the text is unchanged, this stub has no filter and skips unchanged text.
        if (v.equals(value)) return;
        value = v;
        if (responder != null) responder.accept(v);
    }

    public void m_94151_(Consumer<String> responder) { this.responder = responder; }

    @Override
    public void render(GuiGraphics g, Font font) {
        g.m_280509_(x, y, x + width, y + height, 0xFF000000);
        if (!value.isEmpty()) g.m_280488_(font, value, x + 4, y + (height - 8) / 2, 0xE0E0E0);
        else if (hint != null) g.m_280488_(font, hint.getString(), x + 4, y + (height - 8) / 2, 0x707070);
    }
}
