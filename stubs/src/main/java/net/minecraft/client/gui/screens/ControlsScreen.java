// Host-only: the game's Controls screen, plainly: every key mapping, its name (translated) and its key, a row each.
package net.minecraft.client.gui.screens;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.Component;

public class ControlsScreen extends Screen {
    public ControlsScreen() { super(Component.m_237113_("Controls")); }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        m_280273_(g);
        int y = 10;
        for (KeyMapping k : f_96541_.f_91066_.f_92059_)
            g.m_280488_(f_96547_, I18n.m_118938_(k.m_90860_()) + ": " + k.m_90863_().getString(), 20, y += 12, 0xFFFFFF);
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }
}
