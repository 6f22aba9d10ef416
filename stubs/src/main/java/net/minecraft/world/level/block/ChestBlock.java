// Stand-in for Minecraft's net.minecraft.world.level.block.ChestBlock: a chest (FACING, TYPE) whose block entity
// is a 27-slot Container.
package net.minecraft.world.level.block;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.level.block.state.properties.Property;

public class ChestBlock extends AbstractChestBlock {
    /** FACING */
    public static final Property<Direction> f_51478_ = BlockStateProperties.FACING;
    /** TYPE */
    public static final Property<ChestType> f_51479_ = new Property<>("type", List.of(ChestType.values()));

    public ChestBlock(Properties p) { super(p); }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> b) { b.m_61104_(f_51478_, f_51479_); }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new ChestBlockEntity(pos, state); }

    /** getConnectedDirection: where the other half of a double chest is (a left half has it clockwise). */
    public static Direction m_51584_(BlockState s) {
        Direction f = s.m_61143_(f_51478_);
        return s.m_61143_(f_51479_) == ChestType.LEFT ? f.m_122427_() : f.m_122428_();
    }
}
