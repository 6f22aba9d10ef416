// Stand-in for Forge's net.minecraftforge.event.level.ExplosionEvent: only what ordu calls, written from its calls.
package net.minecraftforge.event.level;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;

public class ExplosionEvent extends net.minecraftforge.eventbus.api.Event {
    private final Level level;
    private final Explosion explosion;

    public ExplosionEvent(Level level, Explosion explosion) {
        this.level = level;
        this.explosion = explosion;
    }

    public Level getLevel() { return level; }

    public Explosion getExplosion() { return explosion; }

    /** Before anything is computed; cancelled: no explosion at all. */
    @net.minecraftforge.eventbus.api.Cancelable
    public static class Start extends ExplosionEvent {
        public Start(Level level, Explosion explosion) { super(level, explosion); }
    }

    /** After the affected blocks and entities are known; handlers may remove from both lists. */
    public static class Detonate extends ExplosionEvent {
        public Detonate(Level level, Explosion explosion, List<Entity> entityList) { super(level, explosion); }

        /** The explosion's own list of blocks to destroy (Explosion.getToBlow). */
        public List<BlockPos> getAffectedBlocks() { return getExplosion().m_46081_(); }
    }
}
