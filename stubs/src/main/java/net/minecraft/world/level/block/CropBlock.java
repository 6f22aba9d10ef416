// Stand-in for Minecraft's net.minecraft.world.level.block.CropBlock: a crop: AGE 0..7.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class CropBlock extends Block {
    /** AGE */
    public static final IntegerProperty f_52244_ = new IntegerProperty("age", 0, 7);

    /**
     * Defines no growth of its own; the game's crop ages on random ticks.
     */
    public CropBlock(Properties p) { super(p); }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> b) { b.m_61104_(f_52244_); }
}
