// Stand-in for the Recruits mod's com.talhanation.recruits.client.gui.worldmap.ui.WorldMapContextMenu: only what ordu calls, written from its calls.
package com.talhanation.recruits.client.gui.worldmap.ui;

import com.talhanation.recruits.client.gui.worldmap.WorldMapScreen;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/** The right-click menu of the world map: entries shown when their condition holds, one row of 12 px each. */
public class WorldMapContextMenu {
    private static final int ROW = 12, WIDTH = 160;

    public record Entry(Component label, BooleanSupplier visible, BooleanSupplier enabled, Consumer<WorldMapScreen> action,
                        ItemStack icon, String id, Supplier<Component> tooltip) {}

    public final List<Entry> entries = new ArrayList<>();
    private boolean visible;
    private int x, y;

    public void addEntry(Component label, BooleanSupplier visible, BooleanSupplier enabled, Consumer<WorldMapScreen> action,
                         ItemStack icon, String id, Supplier<Component> tooltip) {
        entries.add(new Entry(label, visible, enabled, action, icon, id, tooltip));
    }

    public boolean isVisible() { return visible; }

    public void openAt(int x, int y) {
        this.x = x;
        this.y = y;
        visible = true;
    }

    /** Host: the entries shown now. */
    public List<Entry> shown() { return entries.stream().filter(e -> e.visible().getAsBoolean()).toList(); }

    /** Host: draws the shown entries below the point where it opened. */
    public void render(GuiGraphics g, Font font) {
        if (!visible) return;
        List<Entry> rows = shown();
        for (int i = 0; i < rows.size(); i++) {
            g.m_280509_(x, y + i * ROW, x + WIDTH, y + (i + 1) * ROW, 0xE0202020);
            g.m_280488_(font, rows.get(i).label().getString(), x + 4, y + i * ROW + 2,
                    rows.get(i).enabled().getAsBoolean() ? 0xFFFFFF : 0x808080);
        }
    }

    /** Host: a left click while open: runs the enabled entry under it, and the menu closes. */
    public void click(WorldMapScreen screen, double mx, double my) {
        visible = false;
        List<Entry> rows = shown();
        int i = (int) Math.floor((my - y) / ROW);
        if (mx >= x && mx < x + WIDTH && i >= 0 && i < rows.size() && rows.get(i).enabled().getAsBoolean())
            rows.get(i).action().accept(screen);
    }
}
