// Stand-in for Minecraft's net.minecraft.world.level.block.BannerBlock: a standing banner (ROTATION), with a BannerBlockEntity.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BannerBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class BannerBlock extends BaseEntityBlock {
    /** ROTATION */
    public static final IntegerProperty f_49007_ = BlockStateProperties.f_61390_;

    public BannerBlock(Properties p) { super(p); }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> b) { b.m_61104_(f_49007_); }

    /**
     * Unlike the game's banner, this stub's block carries no dye colour, so its block entity gets
     * none.
     */
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new BannerBlockEntity(pos, state); }
}
