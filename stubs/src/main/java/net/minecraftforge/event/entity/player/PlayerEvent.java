// Stand-in for Forge's net.minecraftforge.event.entity.player.PlayerEvent: only what ordu calls, written from its calls.
package net.minecraftforge.event.entity.player;

public class PlayerEvent extends net.minecraftforge.event.entity.living.LivingEvent {
    public static class PlayerLoggedInEvent {
    }
    public static class NameFormat {
    }
    public static class TabListNameFormat {
    }
    public static class PlayerLoggedOutEvent {
    }
    public static class PlayerRespawnEvent {
    }
    public static class PlayerChangedDimensionEvent {
    }
    public static class StartTracking {
    }
    public static class Clone {
    }
}
