// Stand-in for Forge's net.minecraftforge.event.level.BlockEvent: only what ordu calls, written from its calls.
package net.minecraftforge.event.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEvent extends net.minecraftforge.eventbus.api.Event {
    private final BlockGetter level;
    private final BlockPos pos;
    private final BlockState state;

    public BlockEvent(BlockGetter level, BlockPos pos, BlockState state) {
        this.level = level;
        this.pos = pos;
        this.state = state;
    }

    /** Forge types it LevelAccessor; the mod only tests it with instanceof. */
    public BlockGetter getLevel() { return level; }

    public BlockPos getPos() { return pos; }

    public BlockState getState() { return state; }

    /** A player breaks the block in state; cancelled: the block stays. */
    @net.minecraftforge.eventbus.api.Cancelable
    public static class BreakEvent extends BlockEvent {
        private final Player player;

        public BreakEvent(Level level, BlockPos pos, BlockState state, Player player) {
            super(level, pos, state);
            this.player = player;
        }

        public Player getPlayer() { return player; }
    }

    /**
     * An entity (a player, or null) places placedBlock at pos; cancelled: the old block stays.
     * Forge carries a BlockSnapshot here; the host passes the level, position and new state.
     */
    @net.minecraftforge.eventbus.api.Cancelable
    public static class EntityPlaceEvent extends BlockEvent {
        private final Entity entity;

        public EntityPlaceEvent(Level level, BlockPos pos, BlockState placedBlock, BlockState placedAgainst, Entity entity) {
            super(level, pos, placedBlock);
            this.entity = entity;
        }

        public Entity getEntity() { return entity; }

        public BlockState getPlacedBlock() { return getState(); }
    }

    /**
     * A fluid flowing from liquidPos is about to set newState at pos; the poster places
     * getNewState() afterwards (cancelled: nothing changes).
     */
    @net.minecraftforge.eventbus.api.Cancelable
    public static class FluidPlaceBlockEvent extends BlockEvent {
        private final BlockState origState;
        private BlockState newState;

        public FluidPlaceBlockEvent(Level level, BlockPos pos, BlockPos liquidPos, BlockState state) {
            super(level, pos, state);
            this.origState = level.m_8055_(pos);
            this.newState = state;
        }

        public BlockState getOriginalState() { return origState; }

        public BlockState getNewState() { return newState; }

        public void setNewState(BlockState state) { this.newState = state; }
    }

    /** An entity falling on farmland would turn it to dirt; cancelled: it stays farmland. */
    @net.minecraftforge.eventbus.api.Cancelable
    public static class FarmlandTrampleEvent extends BlockEvent {
        public FarmlandTrampleEvent(Level level, BlockPos pos, BlockState state, float fallDistance, Entity entity) {
            super(level, pos, state);
        }
    }
}
