// Stand-in for Forge's net.minecraftforge.event.level.ExplosionEvent: only what ordu calls, written from its calls.
package net.minecraftforge.event.level;

public class ExplosionEvent extends net.minecraftforge.eventbus.api.Event {
    public static class Start {
    }
    public static class Detonate {
    }
}
