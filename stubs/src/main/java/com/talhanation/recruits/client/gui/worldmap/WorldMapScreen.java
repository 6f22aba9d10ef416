// Stand-in for the Recruits mod's com.talhanation.recruits.client.gui.worldmap.WorldMapScreen: only what ordu calls, written from its calls.
package com.talhanation.recruits.client.gui.worldmap;

import com.talhanation.recruits.client.gui.worldmap.ui.WorldMapContextMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;

/** The map: screen x = block x * scale + offsetX, screen y = block z * scale + offsetZ; it opens centred on the player. */
public class WorldMapScreen extends Screen {
    /** Pixels per block. */
    public static double scale = 1.0;
    private double offsetX, offsetZ;
    public WorldMapContextMenu contextMenu;
    private BlockPos clickedBlockPos;

    public WorldMapScreen() { super(Component.m_237113_("World Map")); }

    @Override
    protected void m_7856_() {
        contextMenu = new WorldMapContextMenu();
        Entity p = f_96541_.f_91074_;
        offsetX = f_96543_ / 2.0 - (p == null ? 0 : p.m_20185_()) * scale;
        offsetZ = f_96544_ / 2.0 - (p == null ? 0 : p.m_20189_()) * scale;
    }

    /** The block of the last right click, at the player's height; null before one. */
    public BlockPos getClickedBlockPos() { return clickedBlockPos; }

    /** A right click picks the block under the cursor and opens the menu there; a left click goes to the open menu. */
    @Override
    public boolean m_6375_(double x, double y, int button) {
        if (button == 0 && contextMenu.isVisible()) {
            contextMenu.click(this, x, y);
            return true;
        }
        if (button != 1) return super.m_6375_(x, y, button);
        Entity p = f_96541_.f_91074_;
        clickedBlockPos = new BlockPos((int) Math.floor((x - offsetX) / scale), p == null ? 0 : p.m_146904_(),
                (int) Math.floor((y - offsetZ) / scale));
        contextMenu.openAt((int) x, (int) y);
        return true;
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        m_280273_(g);
        g.m_280653_(f_96547_, f_96539_, f_96543_ / 2, 6, 0xFFFFFF);
        super.m_88315_(g, mouseX, mouseY, partialTick);
        contextMenu.render(g, f_96547_);
    }
}
