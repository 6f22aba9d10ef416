// Stand-in for Forge's net.minecraftforge.client.event.ScreenEvent: only what ordu calls, written from its calls.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.eventbus.api.Cancelable;

/**
 * Passes a screen to listeners as it opens, builds its widgets, takes clicks and draws.
 */
public class ScreenEvent extends net.minecraftforge.eventbus.api.Event {
    private final Screen screen;

    ScreenEvent(Screen screen) { this.screen = screen; }

    public Screen getScreen() { return screen; }

    public static class Init extends ScreenEvent {
        Init(Screen screen) { super(screen); }

        /** After the screen built its widgets. */
        public static class Post extends Init {
            public Post(Screen screen) { super(screen); }
        }
    }

    public static class MouseButtonPressed extends ScreenEvent {
        private final double mouseX, mouseY;
        private final int button;

        MouseButtonPressed(Screen screen, double mouseX, double mouseY, int button) {
            super(screen);
            this.mouseX = mouseX; this.mouseY = mouseY; this.button = button;
        }

        public double getMouseX() { return mouseX; }

        public double getMouseY() { return mouseY; }

        /** 0 left, 1 right, 2 middle. */
        public int getButton() { return button; }

        /** After the screen handled the click. */
        public static class Post extends MouseButtonPressed {
            /**
             * Takes no flag for whether the screen handled the click, unlike Forge's Post, which
             * carries one for listeners to read.
             */
            public Post(Screen screen, double mouseX, double mouseY, int button) { super(screen, mouseX, mouseY, button); }
        }
    }

    public static class Render extends ScreenEvent {
        private final GuiGraphics graphics;
        private final int mouseX, mouseY;

        Render(Screen screen, GuiGraphics graphics, int mouseX, int mouseY) {
            super(screen);
            this.graphics = graphics; this.mouseX = mouseX; this.mouseY = mouseY;
        }

        public GuiGraphics getGuiGraphics() { return graphics; }

        public int getMouseX() { return mouseX; }

        public int getMouseY() { return mouseY; }

        /** After the screen drew itself. */
        public static class Post extends Render {
            public Post(Screen screen, GuiGraphics graphics, int mouseX, int mouseY) { super(screen, graphics, mouseX, mouseY); }
        }
    }

    /** A screen is about to open, replacing the current one; a listener may replace the new screen or cancel. */
    @Cancelable
    public static class Opening extends ScreenEvent {
        private final Screen current;
        private Screen newScreen;

        public Opening(Screen current, Screen newScreen) {
            super(newScreen);
            this.current = current; this.newScreen = newScreen;
        }

        public Screen getCurrentScreen() { return current; }

        public Screen getNewScreen() { return newScreen; }

        public void setNewScreen(Screen screen) { newScreen = screen; }
    }
}
