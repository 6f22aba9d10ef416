// Stand-in for Minecraft's net.minecraft.world.level.block.BedBlock: a bed, two blocks: FACING and PART.
package net.minecraft.world.level.block;

import java.util.List;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;

public class BedBlock extends Block {
    /** FACING */
    public static final Property<Direction> f_54117_ = BlockStateProperties.FACING;
    /** PART */
    public static final Property<BedPart> f_49440_ = new Property<>("part", List.of(BedPart.FOOT, BedPart.HEAD));

    public BedBlock(Properties p) { super(p); }

    /**
     * Unlike the game's bed, this stub defines no OCCUPIED property and makes no bed block entity.
     */
    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> b) { b.m_61104_(f_54117_, f_49440_); }
}
