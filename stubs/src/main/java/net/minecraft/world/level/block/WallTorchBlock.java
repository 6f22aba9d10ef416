// Stand-in for Minecraft's net.minecraft.world.level.block.WallTorchBlock: a torch on a wall: FACING.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;

public class WallTorchBlock extends Block {
    /** FACING */
    public static final Property<Direction> f_58119_ = BlockStateProperties.FACING;

    /**
     * The game's wall torch also takes a flame particle in its constructor.
     */
    public WallTorchBlock(Properties p) { super(p); }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> b) { b.m_61104_(f_58119_); }
}
