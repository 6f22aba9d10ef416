// Stand-in for Minecraft's net.minecraft.world.level.block.DoorBlock: a door, two blocks: FACING and HALF.
package net.minecraft.world.level.block;

import java.util.List;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * Only facing and half are registered here; the game's door also has open, hinge and powered
 * states.
 */
public class DoorBlock extends Block {
    /** FACING */
    public static final Property<Direction> f_52726_ = BlockStateProperties.FACING;
    /** HALF */
    public static final Property<DoubleBlockHalf> f_52730_ = new Property<>("half", List.of(DoubleBlockHalf.LOWER, DoubleBlockHalf.UPPER));

    public DoorBlock(Properties p) { super(p); }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> b) { b.m_61104_(f_52726_, f_52730_); }
}
