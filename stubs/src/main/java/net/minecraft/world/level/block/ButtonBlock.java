// Stand-in for Minecraft's net.minecraft.world.level.block.ButtonBlock: a button: FACE.
package net.minecraft.world.level.block;

import java.util.List;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * Only face is registered here; the game's button also has facing and powered states.
 */
public class ButtonBlock extends Block {
    /** FACE */
    public static final Property<AttachFace> f_53179_ = new Property<>("face", List.of(AttachFace.WALL, AttachFace.FLOOR, AttachFace.CEILING));

    public ButtonBlock(Properties p) { super(p); }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> b) { b.m_61104_(f_53179_); }
}
