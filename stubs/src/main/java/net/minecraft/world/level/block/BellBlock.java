// Stand-in for Minecraft's net.minecraft.world.level.block.BellBlock: a bell: ATTACHMENT.
package net.minecraft.world.level.block;

import java.util.List;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BellAttachType;
import net.minecraft.world.level.block.state.properties.Property;

public class BellBlock extends Block {
    /** ATTACHMENT */
    public static final Property<BellAttachType> f_49680_ = new Property<>("attachment", List.of(BellAttachType.values()));

    public BellBlock(Properties p) { super(p); }

    /**
     * Only ATTACHMENT here; the game's bell also has FACING, POWERED and a block entity.
     */
    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> b) { b.m_61104_(f_49680_); }
}
