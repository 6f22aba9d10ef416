// Stand-in for Minecraft's net.minecraft.world.level.block.entity.SignText: one side of a sign (four lines, colour,
// glow); every change gives a new SignText.
package net.minecraft.world.level.block.entity;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.DyeColor;

public class SignText {
    /** Host: the four lines. */
    public final Component[] messages;
    private final DyeColor color;
    private final boolean glowing;

    public SignText() { this(new Component[] {Component.m_237119_(), Component.m_237119_(), Component.m_237119_(), Component.m_237119_()}, DyeColor.BLACK, false); }

    private SignText(Component[] messages, DyeColor color, boolean glowing) {
        this.messages = messages;
        this.color = color;
        this.glowing = glowing;
    }

    /** setMessage */
    public SignText m_276913_(int line, Component c) {
        Component[] m = messages.clone();
        m[line] = c;
        return new SignText(m, color, glowing);
    }

    /** setColor */
    public SignText m_276901_(DyeColor c) { return new SignText(messages, c, glowing); }

    /** setHasGlowingText */
    public SignText m_277132_(boolean g) { return new SignText(messages, color, g); }
}
