// Stand-in for Minecraft's net.minecraft.world.level.block.RotatedPillarBlock: a log-like block: AXIS.
package net.minecraft.world.level.block;

import java.util.List;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * Unlike the game's pillar, nothing here sets the axis from the clicked face.
 */
public class RotatedPillarBlock extends Block {
    /** AXIS */
    public static final Property<Direction.Axis> f_55923_ = new Property<>("axis", List.of(Direction.Axis.Y, Direction.Axis.X, Direction.Axis.Z));

    public RotatedPillarBlock(Properties p) { super(p); }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> b) { b.m_61104_(f_55923_); }
}
