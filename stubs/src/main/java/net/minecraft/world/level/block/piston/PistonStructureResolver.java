// Stand-in for Minecraft's net.minecraft.world.level.block.piston.PistonStructureResolver: the blocks a piston moves
// and destroys. Extending pushes the line in front of it (at most 12 blocks, stopped by a block that resists or by
// the build limit); retracting pulls the one block two in front. Slime and honey do not stick here.
package net.minecraft.world.level.block.piston;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.PushReaction;

public class PistonStructureResolver {
    private final Level level;
    private final BlockPos pistonPos;
    private final Direction pistonDirection;
    private final boolean extending;
    private final List<BlockPos> toPush = new ArrayList<>(), toDestroy = new ArrayList<>();

    public PistonStructureResolver(Level level, BlockPos pistonPos, Direction pistonDirection, boolean extending) {
        this.level = level;
        this.pistonPos = pistonPos;
        this.pistonDirection = pistonDirection;
        this.extending = extending;
    }

    /** resolve: false when the move is blocked. */
    public boolean m_60422_() {
        toPush.clear();
        toDestroy.clear();
        BlockPos p = pistonPos.m_5484_(pistonDirection, extending ? 1 : 2);
        for (int n = 0; ; n++) {
            BlockState s = level.m_8055_(p);
            if (s.m_60795_()) return true;
            PushReaction r = level.m_7702_(p) != null ? PushReaction.BLOCK : s.m_60734_().properties.push;
            if (r == PushReaction.DESTROY || s.m_247087_()) {
                if (extending) toDestroy.add(p);
                return true;
            }
            if (r == PushReaction.BLOCK || n == 12 || level.m_151570_(p.m_121945_(pistonDirection))) return !extending;
            toPush.add(p);
            if (!extending) return true;
            p = p.m_121945_(pistonDirection);
        }
    }

    /** getToPush */
    public List<BlockPos> m_60436_() { return toPush; }

    /** getToDestroy */
    public List<BlockPos> m_60437_() { return toDestroy; }
}
