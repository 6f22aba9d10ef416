// Stand-in for Minecraft's net.minecraft.world.level.block.LadderBlock: a ladder: FACING.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * Only facing is registered; the game's ladder also has a waterlogged state.
 */
public class LadderBlock extends Block {
    /** FACING */
    public static final Property<Direction> f_54337_ = BlockStateProperties.FACING;

    public LadderBlock(Properties p) { super(p); }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> b) { b.m_61104_(f_54337_); }
}
