// Stand-in for Minecraft's net.minecraft.client.gui.components.AbstractWidget: only what ordu calls, written from its calls.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    public final int x, y, width, height;
    public final Component message;
    /** active: an inactive widget is drawn but ignores clicks. */
    public boolean f_93623_ = true;
    public Tooltip tooltip;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x; this.y = y; this.width = width; this.height = height; this.message = message;
    }

    public void m_257544_(Tooltip tooltip) { this.tooltip = tooltip; }

    /** Host: draws the widget in a render pass. */
    public abstract void render(GuiGraphics g, Font font);

    /** Host: a left click that landed on this active widget. */
    public void onClick() {}

    public boolean contains(double mx, double my) { return mx >= x && my >= y && mx < x + width && my < y + height; }
}
