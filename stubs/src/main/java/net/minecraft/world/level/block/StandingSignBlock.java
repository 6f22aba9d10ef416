// Stand-in for Minecraft's net.minecraft.world.level.block.StandingSignBlock: a standing sign (ROTATION), with a SignBlockEntity.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class StandingSignBlock extends BaseEntityBlock {
    /** ROTATION */
    public static final IntegerProperty f_56987_ = BlockStateProperties.f_61390_;

    /**
     * Takes no wood type and registers no waterlogged state, unlike the game's standing sign.
     */
    public StandingSignBlock(Properties p) { super(p); }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> b) { b.m_61104_(f_56987_); }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new SignBlockEntity(pos, state); }
}
