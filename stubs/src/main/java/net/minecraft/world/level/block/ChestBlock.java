// Stand-in for Minecraft's net.minecraft.world.level.block.ChestBlock: a chest (FACING, TYPE) whose block entity
// is a 27-slot Container, opened by a right-click.
package net.minecraft.world.level.block;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;

public class ChestBlock extends AbstractChestBlock {
    /** FACING */
    public static final Property<Direction> f_51478_ = BlockStateProperties.FACING;
    /** TYPE */
    public static final Property<ChestType> f_51479_ = new Property<>("type", List.of(ChestType.values()));

    public ChestBlock(Properties p) { super(p); }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> b) { b.m_61104_(f_51478_, f_51479_); }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new ChestBlockEntity(pos, state); }

    /** use: the player's menu of the chest's 27 slots opens, titled as the game titles it. */
    @Override
    public InteractionResult m_6227_(BlockState s, Level l, BlockPos pos, Player p, InteractionHand hand, BlockHitResult hit) {
        if (p instanceof ServerPlayer sp && l.m_7702_(pos) instanceof Container c) sp.m_5893_(new SimpleMenuProvider(
                (id, inv, pl) -> new ChestMenu(MenuType.f_39959_, id, inv, c, 3), Component.m_237115_("container.chest")));
        return InteractionResult.SUCCESS;
    }

    /** getConnectedDirection: where the other half of a double chest is (a left half has it clockwise). */
    public static Direction m_51584_(BlockState s) {
        Direction f = s.m_61143_(f_51478_);
        return s.m_61143_(f_51479_) == ChestType.LEFT ? f.m_122427_() : f.m_122428_();
    }
}
