// Stand-in for Minecraft's net.minecraft.server.level.ServerPlayerGameMode: the player's game type and the host's
// hand actions (break, place, use an item, use a block or the item on it, interact with an entity), each posting the
// event Forge posts there and doing nothing when it is cancelled.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.Event;

public class ServerPlayerGameMode {
    protected final ServerPlayer f_9245_;
    private GameType type = GameType.SURVIVAL;

    public ServerPlayerGameMode(ServerPlayer player) { this.f_9245_ = player; }

    public GameType m_9290_() { return type; }
    public void setGameMode(GameType t) { type = t; }

    /** Host: the player breaks the block (BreakEvent); survival players get its item (its loot, after the global loot
     *  modifiers) when their tool fits. */
    public boolean destroyBlock(BlockPos pos) {
        ServerLevel l = f_9245_.m_284548_();
        BlockState s = l.m_8055_(pos);
        if (s.m_60795_() || MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(l, pos, s, f_9245_))) return false;
        l.m_7471_(pos, false);
        if (!f_9245_.m_7500_() && f_9245_.m_36298_(s) && s.m_60734_().m_5456_() != net.minecraft.world.item.Items.f_41852_)
            for (ItemStack st : net.minecraftforge.common.loot.LootModifierManager.apply(it.unimi.dsi.fastutil.objects.ObjectArrayList.of(
                    new ItemStack(s.m_60734_())), new net.minecraft.world.level.storage.loot.LootContext(l, f_9245_)))
                f_9245_.m_19983_(st).m_6034_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
        return true;
    }

    /** Host: the player places the state at pos (EntityPlaceEvent after placing; cancelled puts the old state back). */
    public boolean placeBlock(BlockPos pos, BlockState state) {
        ServerLevel l = f_9245_.m_284548_();
        BlockState old = l.m_8055_(pos);
        l.m_7731_(pos, state, 3);
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(l, pos, state, l.m_8055_(pos.m_7495_()), f_9245_))) {
            l.m_7731_(pos, old, 3);
            return false;
        }
        return true;
    }

    /** Host: right click with the item in hand (RightClickItem, then the item's use). */
    public InteractionResult useItem(InteractionHand hand) {
        PlayerInteractEvent.RightClickItem e = new PlayerInteractEvent.RightClickItem(f_9245_, hand);
        if (MinecraftForge.EVENT_BUS.post(e)) return e.getCancellationResult();
        ItemStack st = f_9245_.m_21120_(hand);
        InteractionResultHolder<ItemStack> r = st.m_41720_().m_7203_(f_9245_.m_9236_(), f_9245_, hand);
        f_9245_.m_21008_(hand, r.m_19095_());
        return r.m_19089_();
    }

    /** Host: right click on a block face (RightClickBlock, then the block's use); a block item in hand is then placed
     *  against it. */
    public InteractionResult useItemOn(InteractionHand hand, BlockHitResult hit) {
        PlayerInteractEvent.RightClickBlock e = new PlayerInteractEvent.RightClickBlock(f_9245_, hand, hit.m_82425_(), hit);
        if (MinecraftForge.EVENT_BUS.post(e)) return e.getCancellationResult();
        BlockState s = f_9245_.m_284548_().m_8055_(hit.m_82425_());
        InteractionResult used = s.m_60734_().m_6227_(s, f_9245_.m_284548_(), hit.m_82425_(), f_9245_, hand, hit);
        if (used != InteractionResult.PASS) return used;
        ItemStack st = f_9245_.m_21120_(hand);
        if (e.getUseItem() == Event.Result.DENY || !(st.m_41720_() instanceof BlockItem b)) return InteractionResult.PASS;
        if (!placeBlock(hit.m_82425_().m_121945_(hit.m_82434_()), b.m_40614_().m_49966_())) return InteractionResult.FAIL;
        if (!f_9245_.m_7500_()) st.m_41774_(1);
        return InteractionResult.SUCCESS;
    }

    /** Host: right click on an entity (EntityInteractSpecific, then, unless that consumed the click, EntityInteract). */
    public InteractionResult interact(Entity target, InteractionHand hand) {
        PlayerInteractEvent.EntityInteractSpecific e = new PlayerInteractEvent.EntityInteractSpecific(f_9245_, hand, target,
                Vec3.f_82478_);
        if (MinecraftForge.EVENT_BUS.post(e) && java.util.EnumSet.of(InteractionResult.SUCCESS, InteractionResult.CONSUME)
                .contains(e.getCancellationResult())) return e.getCancellationResult();
        return f_9245_.m_36157_(target, hand);
    }
}
