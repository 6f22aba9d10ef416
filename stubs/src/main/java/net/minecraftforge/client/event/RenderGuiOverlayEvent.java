// Stand-in for Forge's net.minecraftforge.client.event.RenderGuiOverlayEvent: only what ordu calls, written from its calls.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;

/**
 * Passes the window, graphics and layer id to listeners after one HUD layer draws.
 */
public class RenderGuiOverlayEvent extends net.minecraftforge.eventbus.api.Event {
    private final Window window;
    private final GuiGraphics graphics;
    private final NamedGuiOverlay overlay;

    RenderGuiOverlayEvent(Window window, GuiGraphics graphics, NamedGuiOverlay overlay) {
        this.window = window; this.graphics = graphics; this.overlay = overlay;
    }

    public Window getWindow() { return window; }

    public GuiGraphics getGuiGraphics() { return graphics; }

    public NamedGuiOverlay getOverlay() { return overlay; }

    /** After one HUD layer is drawn. */
    public static class Post extends RenderGuiOverlayEvent {
        public Post(Window window, GuiGraphics graphics, NamedGuiOverlay overlay) { super(window, graphics, overlay); }
    }
}
