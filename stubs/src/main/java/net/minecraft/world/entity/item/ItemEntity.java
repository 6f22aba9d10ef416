// Stand-in for Minecraft's net.minecraft.world.entity.item.ItemEntity: a stack lying in the level. Once its pickup
// delay is over, a living player within 1.5 blocks picks it up (EntityItemPickupEvent; cancelled leaves it).
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;

public class ItemEntity extends Entity {
    private ItemStack stack = ItemStack.f_41583_;
    private int pickupDelay;
    private java.util.UUID target;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) { super(type, level); }
    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.f_20461_, level);
        m_6034_(x, y, z);
        this.stack = stack;
    }

    public ItemStack m_32055_() { return stack; }
    public void m_32010_(int ticks) { pickupDelay = ticks; }
    /** setTarget: only that player may pick it up. */
    public void m_266426_(java.util.UUID owner) { target = owner; }

    @Override public void tick() {
        super.tick();
        if (stack.m_41619_()) { m_146870_(); return; }
        // Unlike Minecraft, a delay of 32767 still counts down here.
        if (pickupDelay > 0 && --pickupDelay > 0) return;
        for (var p : m_9236_().m_6907_()) {
            if (!(p instanceof ServerPlayer sp) || !sp.m_6084_() || sp.m_5833_() || target != null && !target.equals(sp.m_20148_()) || sp.m_20280_(this) > 2.25) continue;
            if (MinecraftForge.EVENT_BUS.post(new EntityItemPickupEvent(sp, this))) return;
            sp.m_150109_().m_36054_(stack);
            if (stack.m_41619_()) { m_146870_(); return; }
        }
    }

    /**
     * The owner from setTarget is not saved, so a reloaded item is open to any player, unlike
     * Minecraft, which saves it as Owner.
     */
    @Override protected void m_7380_(CompoundTag t) {
        t.m_128365_("Item", stack.m_41739_(new CompoundTag()));
        t.m_128405_("PickupDelay", pickupDelay);
    }
    @Override protected void m_7378_(CompoundTag t) {
        stack = ItemStack.m_41712_(t.m_128469_("Item"));
        pickupDelay = t.m_128451_("PickupDelay");
    }
}
