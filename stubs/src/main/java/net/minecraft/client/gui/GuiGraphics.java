// Stand-in for Minecraft's net.minecraft.client.gui.GuiGraphics: only what ordu calls, written from its calls; it records what is drawn, positions through its pose, into the client's lists.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    private final Minecraft mc;
    private final PoseStack pose = new PoseStack();

    public GuiGraphics(Minecraft mc, MultiBufferSource.BufferSource buffers) { this.mc = mc; }

    public PoseStack m_280168_() { return pose; }

    public int m_280182_() { return mc.window.m_85445_(); }

    public int m_280206_() { return mc.window.m_85446_(); }

    /** Sends the batched draws to the GPU in the game; here they are recorded already. */
    public void m_280262_() {}

    public void m_280509_(int x1, int y1, int x2, int y2, int argb) {
        shape("fill", x1, y1, x2, y2, String.format("#%08X", argb));
    }

    public void m_280588_(int x1, int y1, int x2, int y2) { shape("scissor", x1, y1, x2, y2, ""); }

    public void m_280618_() { mc.shapes.add("scissor off"); }

    public void m_280411_(ResourceLocation texture, int x, int y, int w, int h, float u, float v, int uw, int vh,
                          int texW, int texH) {
        shape("blit", x, y, x + w, y + h, texture + " uv " + u + "," + v + " " + uw + "x" + vh + " of " + texW + "x" + texH);
    }

    public void m_280653_(Font font, Component text, int x, int y, int color) {
        m_280137_(font, text.getString(), x, y, color);
    }

    public void m_280137_(Font font, String text, int x, int y, int color) {
        m_280488_(font, text, x - font.m_92895_(text) / 2, y, color);
    }

    public int m_280488_(Font font, String text, int x, int y, int color) { return m_280056_(font, text, x, y, color, true); }

    /** Records the string and its position; returns the x where it ends. */
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        if (text.isEmpty()) return x;
        float[] p = pose.m_85850_().m_252922_().apply(x, y, 0, 1);
        mc.hud.add(text);
        mc.shapes.add("text " + Math.round(p[0]) + " " + Math.round(p[1]) + " " + text);
        return x + font.m_92895_(text);
    }

    private void shape(String kind, int x1, int y1, int x2, int y2, String rest) {
        float[] a = pose.m_85850_().m_252922_().apply(x1, y1, 0, 1), b = pose.m_85850_().m_252922_().apply(x2, y2, 0, 1);
        mc.shapes.add(kind + " " + Math.round(a[0]) + " " + Math.round(a[1]) + " " + Math.round(b[0]) + " " + Math.round(b[1])
                + (rest.isEmpty() ? "" : " " + rest));
    }
}
