// Stand-in for Minecraft's net.minecraft.world.level.block.TntBlock: TNT, lit by a player's use with flint and steel:
// the block becomes a PrimedTnt that goes off when its fuse has burnt down.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class TntBlock extends Block {
    public TntBlock(Properties p) { super(p); }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (player.m_21120_(hand).m_41720_() != Items.FLINT_AND_STEEL) return InteractionResult.PASS;
        level.m_7471_(pos, false);
        PrimedTnt t = EntityType.TNT.m_20615_(level);
        t.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
        level.m_7967_(t);
        return InteractionResult.SUCCESS;
    }
}
