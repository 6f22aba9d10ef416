// Stand-in for Forge's net.minecraftforge.event.entity.player.PlayerInteractEvent: only what ordu calls, written from its calls.
package net.minecraftforge.event.entity.player;

public class PlayerInteractEvent extends net.minecraftforge.event.entity.player.PlayerEvent {
    public static class RightClickBlock {
    }
    public static class RightClickItem {
    }
    public static class EntityInteract {
    }
    public static class EntityInteractSpecific {
    }
}
