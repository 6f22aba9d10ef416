// Stand-in for Minecraft's net.minecraft.world.level.block.BaseEntityBlock: a block with a block entity, which
// the level creates with newBlockEntity when the block is set.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BaseEntityBlock extends Block {
    protected BaseEntityBlock(Properties p) { super(p); }

    /** newBlockEntity */
    public abstract BlockEntity m_142194_(BlockPos pos, BlockState state);
}
