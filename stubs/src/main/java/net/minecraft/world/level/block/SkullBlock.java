// Stand-in for Minecraft's net.minecraft.world.level.block.SkullBlock: a standing skull: ROTATION.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class SkullBlock extends Block {
    /** ROTATION */
    public static final IntegerProperty f_56314_ = BlockStateProperties.f_61390_;

    /**
     * Takes no skull type and makes no block entity, unlike the game's skull.
     */
    public SkullBlock(Properties p) { super(p); }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> b) { b.m_61104_(f_56314_); }
}
