// Stand-in for Minecraft's net.minecraft.world.level.block.WallBannerBlock: a banner on a wall (FACING), with a BannerBlockEntity.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BannerBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;

public class WallBannerBlock extends BaseEntityBlock {
    /** FACING */
    public static final Property<Direction> f_57916_ = BlockStateProperties.FACING;

    /**
     * Built without a base colour, unlike the game's wall banner, whose constructor takes a dye
     * colour.
     */
    public WallBannerBlock(Properties p) { super(p); }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> b) { b.m_61104_(f_57916_); }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new BannerBlockEntity(pos, state); }
}
