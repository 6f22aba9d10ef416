// Stand-in for Minecraft's net.minecraft.world.BossEvent: a boss bar's id, name, progress, colour and overlay.
package net.minecraft.world;

import net.minecraft.network.chat.Component;

/**
 * Unlike Minecraft's BossEvent, this stub holds no UUID and no darken, music or fog flags.
 */
public abstract class BossEvent {
    public enum BossBarColor { PINK, BLUE, RED, GREEN, YELLOW, PURPLE, WHITE }
    public enum BossBarOverlay { PROGRESS, NOTCHED_6, NOTCHED_10, NOTCHED_12, NOTCHED_20 }

    protected Component name;
    protected float progress = 1;
    protected BossBarColor color;
    protected BossBarOverlay overlay;

    protected BossEvent(Component name, BossBarColor color, BossBarOverlay overlay) { this.name = name; this.color = color; this.overlay = overlay; }

    public void m_6456_(Component c) { name = c; }
    public float m_142717_() { return progress; }
    public void m_142711_(float p) { progress = p; }
    public void m_6451_(BossBarColor c) { color = c; }
}
