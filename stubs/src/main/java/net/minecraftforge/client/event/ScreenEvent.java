// Stand-in for Forge's net.minecraftforge.client.event.ScreenEvent: only what ordu calls, written from its calls.
package net.minecraftforge.client.event;

public class ScreenEvent extends net.minecraftforge.eventbus.api.Event {
    public static class Init {
        public static class Post {
        }
    }
    public static class MouseButtonPressed {
    }
    public static class Render {
    }
    public static class Opening {
    }
}
