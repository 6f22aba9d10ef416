// Stand-in for Forge's net.minecraftforge.event.entity.living.MobSpawnEvent: only what ordu calls, written from its calls.
package net.minecraftforge.event.entity.living;

public abstract class MobSpawnEvent extends net.minecraftforge.event.entity.EntityEvent {
    public static class FinalizeSpawn {
    }
}
