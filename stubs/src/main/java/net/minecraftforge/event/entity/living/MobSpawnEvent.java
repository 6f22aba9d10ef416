// Stand-in for Forge's net.minecraftforge.event.entity.living.MobSpawnEvent: only what ordu calls, written from its calls.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.Mob;

public abstract class MobSpawnEvent extends net.minecraftforge.event.entity.EntityEvent {
    protected MobSpawnEvent(Mob mob) { super(mob); }

    @Override
    public Mob getEntity() { return (Mob) super.getEntity(); }

    /** Posted before a naturally spawned mob is finalized; setSpawnCancelled(true) keeps it out of the level. */
    @net.minecraftforge.eventbus.api.Cancelable
    public static class FinalizeSpawn extends MobSpawnEvent {
        private boolean spawnCancelled;

        public FinalizeSpawn(Mob mob) { super(mob); }

        public void setSpawnCancelled(boolean cancel) { spawnCancelled = cancel; }

        public boolean isSpawnCancelled() { return spawnCancelled; }
    }
}
