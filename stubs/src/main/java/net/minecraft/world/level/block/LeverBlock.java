// Stand-in for Minecraft's net.minecraft.world.level.block.LeverBlock: a lever: POWERED, flipped by a player's use; the
// pistons beside it then check whether they are powered.
package net.minecraft.world.level.block;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.piston.PistonBaseBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * Only powered is registered; the game's lever also has face and facing states.
 */
public class LeverBlock extends Block {
    /** POWERED */
    public static final Property<Boolean> POWERED = new Property<>("powered", List.of(false, true));

    public LeverBlock(Properties p) { super(p); }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> b) { b.m_61104_(POWERED); }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        level.m_46597_(pos, state.m_61124_(POWERED, !state.m_61143_(POWERED)));
        // Only pistons in the six adjacent positions react; the game's lever updates all its
        // neighbours and its support block.
        for (Direction d : Direction.values())
            if (level.m_8055_(pos.m_121945_(d)).m_60734_() instanceof PistonBaseBlock piston) piston.checkIfExtend(level, pos.m_121945_(d));
        return InteractionResult.SUCCESS;
    }
}
