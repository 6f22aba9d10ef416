// Stand-in for Minecraft's net.minecraft.world.level.block.LanternBlock: a lantern: HANGING.
package net.minecraft.world.level.block;

import java.util.List;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * Only hanging is registered; the game's lantern also has a waterlogged state.
 */
public class LanternBlock extends Block {
    /** HANGING */
    public static final Property<Boolean> f_153459_ = new Property<>("hanging", List.of(false, true));

    public LanternBlock(Properties p) { super(p); }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> b) { b.m_61104_(f_153459_); }
}
