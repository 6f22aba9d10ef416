// Stand-in for Minecraft's net.minecraft.world.level.block.piston.PistonBaseBlock: a piston, sticky or not: FACING (any of
// the six directions), EXTENDED. A powered lever beside it (not in front) makes it extend through Level.piston; once
// unpowered it retracts, a sticky one through Level.piston (pulling its block back), a plain one moving nothing.
package net.minecraft.world.level.block.piston;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LeverBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.Property;

public class PistonBaseBlock extends Block {
    /** FACING */
    public static final Property<Direction> FACING = new Property<>("facing",
            List.of(Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST, Direction.UP, Direction.DOWN));
    /** EXTENDED */
    public static final Property<Boolean> EXTENDED = new Property<>("extended", List.of(false, true));
    private final boolean sticky;

    public PistonBaseBlock(Properties p, boolean sticky) {
        super(p);
        this.sticky = sticky;
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> b) { b.m_61104_(FACING, EXTENDED); }

    /** checkIfExtend: moves when its power no longer matches EXTENDED (and the move is not refused). */
    public void checkIfExtend(Level level, BlockPos pos) {
        BlockState s = level.m_8055_(pos);
        Direction f = s.m_61143_(FACING);
        boolean on = false;
        for (Direction d : Direction.values()) {
            BlockState n = level.m_8055_(pos.m_121945_(d));
            on |= d != f && n.m_60734_() instanceof LeverBlock && n.m_61143_(LeverBlock.POWERED);
        }
        if (on != s.m_61143_(EXTENDED) && (!on && !sticky || level.piston(pos, f, on))) level.m_46597_(pos, s.m_61124_(EXTENDED, on));
    }
}
