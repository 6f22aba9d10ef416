// Stand-in for Minecraft's net.minecraft.client.gui.screens.Screen: only what ordu calls, written from its calls.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public class Screen {
    public final Component f_96539_;
    public Minecraft f_96541_;
    public int f_96543_, f_96544_;
    public Font f_96547_;
    /** The widgets added by init, in order. */
    public final List<AbstractWidget> widgets = new ArrayList<>();

    protected Screen(Component title) { this.f_96539_ = title; }

    /** Host: gives the screen its client and size, then builds its widgets (the game's init with a size). */
    public void init(Minecraft mc, int width, int height) {
        f_96541_ = mc;
        f_96547_ = mc.f_91062_;
        f_96543_ = width;
        f_96544_ = height;
        m_232761_();
    }

    protected void m_7856_() {}

    protected void m_232761_() {
        widgets.clear();
        m_7856_();
    }

    protected <T extends AbstractWidget> T m_142416_(T widget) {
        widgets.add(widget);
        return widget;
    }

    public boolean m_7043_() { return true; }

    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        for (AbstractWidget w : widgets) w.render(g, f_96547_);
    }

    public void m_280273_(GuiGraphics g) { g.m_280509_(0, 0, f_96543_, f_96544_, 0xC0101010); }

    public boolean m_6050_(double x, double y, double delta) { return false; }

    public boolean m_7979_(double x, double y, int button, double dx, double dy) { return false; }

    /** mouseClicked: a left click presses the active widget under it. */
    public boolean m_6375_(double x, double y, int button) {
        for (AbstractWidget w : List.copyOf(widgets)) {
            if (button == 0 && w.f_93623_ && w.contains(x, y)) {
                w.onClick();
                return true;
            }
        }
        return false;
    }

    public void m_7379_() { f_96541_.m_91152_(null); }

    public static boolean m_96638_() { return Minecraft.m_91087_().shift; }
}
