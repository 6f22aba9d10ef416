// Stand-in for Minecraft's net.minecraft.world.level.block.LayeredCauldronBlock: a cauldron holding 1..3 levels: LEVEL.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class LayeredCauldronBlock extends Block {
    /** LEVEL */
    public static final IntegerProperty f_153514_ = new IntegerProperty("level", 1, 3);

    /**
     * Built from properties alone; the game's cauldron also takes a precipitation predicate and
     * interactions.
     */
    public LayeredCauldronBlock(Properties p) { super(p); }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> b) { b.m_61104_(f_153514_); }
}
