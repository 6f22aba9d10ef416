// Stand-in for Minecraft's net.minecraft.world.level.block.entity.SignBlockEntity: a sign's front and back text
// (the lines are saved with the level) and whether it is waxed.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.state.BlockState;

public class SignBlockEntity extends BlockEntity {
    private SignText front = new SignText(), back = new SignText();
    private boolean waxed;

    public SignBlockEntity(BlockPos pos, BlockState state) { super(null, pos, state); }

    /** getFrontText */
    public SignText m_277142_() { return front; }

    /** setText */
    public void m_276956_(SignText t, boolean isFront) {
        if (isFront) front = t;
        else back = t;
    }

    /** setWaxed */
    public void m_277031_(boolean w) { waxed = w; }

    @Override
    protected void m_183515_(CompoundTag tag) {
        // Only the lines are saved, as Front0..3 and Back0..3; the game saves each side's colour
        // and glow too, under front_text and back_text.
        for (int i = 0; i < 4; i++) {
            tag.m_128359_("Front" + i, Component.Serializer.m_130703_(front.messages[i]));
            tag.m_128359_("Back" + i, Component.Serializer.m_130703_(back.messages[i]));
        }
        tag.m_128379_("Waxed", waxed);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        for (int i = 0; i < 4; i++) {
            front = front.m_276913_(i, Component.Serializer.m_130701_(tag.m_128461_("Front" + i)));
            back = back.m_276913_(i, Component.Serializer.m_130701_(tag.m_128461_("Back" + i)));
        }
        waxed = tag.m_128471_("Waxed");
    }
}
