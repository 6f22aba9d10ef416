// Stand-in for the Recruits mod's com.talhanation.recruits.entities.AbstractRecruitEntity: an ownable soldier moving by its states.
package com.talhanation.recruits.entities;

import com.talhanation.recruits.governor.GovernorGarrison;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractRecruitEntity extends PathfinderMob {
    /** Ticks between two payments (one day). */
    public static final int PAYMENT_INTERVAL = 24000;

    private UUID owner, group, protect, garrisonClaim;
    private boolean owned, listen = true, shouldMovePos, shouldBlock;
    /** 0 wander, 1 follow the owner, 2 hold where it stood, 3 hold the hold position, 4 hold where the owner stood, 5 protect. */
    private int followState;
    /** 0 neutral, 1 aggressive, 2 raid, 3 passive. */
    private int aggroState;
    private int paymentTimer = PAYMENT_INTERVAL;
    private float morale = 50;
    private Vec3 holdPos;
    private BlockPos movePos;
    public final SimpleContainer inventory = new SimpleContainer(9);
    /** Ticks until the recruit leaves the world; -1 never. */
    public int despawnTimer = -1;
    public boolean holdFormation, isInFormation, duckOnPost;
    public float moveSpeed = 1.0F, ownerRot;

    protected AbstractRecruitEntity(EntityType<? extends AbstractRecruitEntity> type, Level level) { super(type, level); }

    public UUID getOwnerUUID() { return owner; }
    public void setOwnerUUID(Optional<UUID> id) { owner = id.orElse(null); }
    /** The mod sets the owner's name, hunger, level, ranged, mount and rest wishes; nothing here reads them. */
    public void setOwnerName(String name) {}
    public boolean isOwned() { return owned; }
    public void setIsOwned(boolean b) { owned = b; }

    /** The owner when online. */
    public ServerPlayer getOwner() {
        return owner == null || m_20194_() == null ? null : m_20194_().m_6846_().m_11259_(owner);
    }

    public UUID getGroup() { return group; }
    public Optional<UUID> getGroupUUID() { return Optional.ofNullable(group); }
    public void setGroupUUID(UUID id) { group = id; }
    public UUID getGarrisonClaim() { return garrisonClaim; }
    public void setGarrisonClaim(UUID id) { garrisonClaim = id; }
    public boolean isGarrison() { return garrisonClaim != null; }
    public void setProtectUUID(Optional<UUID> id) { protect = id.orElse(null); }
    public void setListen(boolean b) { listen = b; }

    /** Commands of this player reach the recruit when it is theirs and listening. */
    public boolean isEffectedByCommand(UUID player) { return owned && listen && player.equals(owner); }

    /** ... and, for a group command, when it is in that group. */
    public boolean isEffectedByCommand(UUID player, UUID group) { return isEffectedByCommand(player) && Objects.equals(group, this.group); }

    public int getFollowState() { return followState; }

    /** States 2 and 4 take the hold position from where the recruit or its owner stands now. */
    public void setFollowState(int s) {
        followState = s;
        if (s == 2) holdPos = m_20182_();
        if (s == 4 && getOwner() != null) holdPos = getOwner().m_20182_();
    }

    public boolean getShouldHoldPos() { return followState >= 2 && followState <= 4; }
    public int getState() { return aggroState; }
    public void setAggroState(int s) { aggroState = s; }
    public Vec3 getHoldPos() { return holdPos; }
    public void setHoldPos(Vec3 p) { holdPos = p; }
    public void setMovePos(BlockPos p) { movePos = p; }
    public void setShouldMovePos(boolean b) { shouldMovePos = b; }
    public void setShouldBlock(boolean b) { shouldBlock = b; }
    /**
     * setShouldRanged, setShouldMount, setShouldRest, setHunger and setXpLevel have empty bodies
     * in this stub, so each value passed in is dropped, unlike the Recruits class, which stores
     * these in the entity's data.
     */
    public void setShouldRanged(boolean b) {}
    public void setShouldMount(boolean b) {}
    public void setShouldRest(boolean b) {}
    public void clearTarget() { m_6710_(null); }
    public float getMorale() { return morale; }
    public void setMoral(float m) { morale = m; }
    public void setHunger(float h) {}
    public void setXpLevel(int l) {}
    public SimpleContainer getInventory() { return inventory; }

    /** Each level above the first adds 2 health and 0.5 attack damage; the recruit heals to full. */
    public void addLevelBuffsForLevel(int level) {
        m_21051_(Attributes.f_22276_).m_22100_(20 + 2 * (level - 1));
        m_21051_(Attributes.f_22281_).m_22100_(1 + 0.5 * (level - 1));
        m_21153_(m_21233_());
    }

    /** A new recruit: full health, middling morale, pay due in a day. */
    public static void applySpawnValues(AbstractRecruitEntity r) {
        r.m_21153_(r.m_21233_());
        r.morale = 50;
        r.resetPaymentTimer();
    }

    public void resetPaymentTimer() { paymentTimer = PAYMENT_INTERVAL; }

    /** Pay day: one coin of the currency from the container lifts morale, none lowers it. */
    public void checkPayment(Container c) {
        morale = GovernorGarrison.removeCurrency(c, 1) == 1 ? Math.min(100, morale + 5) : Math.max(0, morale - 10);
        resetPaymentTimer();
    }

    /**
     * This stub moves the recruit toward goal() directly from aiStep, while the Recruits class
     * moves its recruits through registered AI goals.
     */
    @Override protected void aiStep() {
        if (despawnTimer > 0 && --despawnTimer == 0) {
            m_146870_();
            return;
        }
        if (owned && --paymentTimer <= 0) checkPayment(inventory);
        Vec3 to = goal();
        if (to != null && m_20238_(to) > (followState == 1 || followState == 5 ? 9 : 0.25)) {
            m_21573_().m_26519_(to.f_82479_, to.f_82480_, to.f_82481_, moveSpeed);
        }
        super.aiStep();
    }

    /** Where the recruit wants to be: its target unless passive, its move position, else by follow state. */
    private Vec3 goal() {
        LivingEntity target = m_5448_();
        if (target != null && !target.m_6084_()) m_6710_(target = null);
        if (target != null && aggroState != 3) return target.m_20182_();
        if (shouldMovePos && movePos != null) {
            if (m_20238_(Vec3.m_82539_(movePos)) > 1) return Vec3.m_82539_(movePos);
            shouldMovePos = false;
        }
        Entity lead = followState == 1 ? getOwner() : followState == 5 && protect != null && m_9236_() instanceof ServerLevel l ? l.m_8791_(protect) : null;
        if (lead != null && lead.m_9236_() == m_9236_()) return lead.m_20182_();
        return getShouldHoldPos() ? holdPos : null;
    }

    @Override protected void m_7380_(CompoundTag t) {
        super.m_7380_(t);
        if (owner != null) t.m_128362_("Owner", owner);
        if (group != null) t.m_128362_("Group", group);
        if (protect != null) t.m_128362_("Protect", protect);
        if (garrisonClaim != null) t.m_128362_("Garrison", garrisonClaim);
        t.m_128379_("Owned", owned);
        t.m_128379_("Listen", listen);
        t.m_128379_("ShouldBlock", shouldBlock);
        t.m_128379_("ShouldMovePos", shouldMovePos);
        t.m_128379_("HoldFormation", holdFormation);
        t.m_128379_("InFormation", isInFormation);
        t.m_128405_("FollowState", followState);
        t.m_128405_("AggroState", aggroState);
        t.m_128405_("PaymentTimer", paymentTimer);
        t.m_128405_("DespawnTimer", despawnTimer);
        t.m_128350_("Morale", morale);
        t.m_128350_("MoveSpeed", moveSpeed);
        t.m_128350_("OwnerRot", ownerRot);
        if (holdPos != null) {
            t.m_128347_("HoldX", holdPos.f_82479_);
            t.m_128347_("HoldY", holdPos.f_82480_);
            t.m_128347_("HoldZ", holdPos.f_82481_);
        }
        if (movePos != null) t.m_128356_("MovePos", movePos.m_121878_());
        t.m_128365_("Inventory", inventory.saveItems());
    }

    @Override protected void m_7378_(CompoundTag t) {
        super.m_7378_(t);
        owner = t.m_128403_("Owner") ? t.m_128342_("Owner") : null;
        group = t.m_128403_("Group") ? t.m_128342_("Group") : null;
        protect = t.m_128403_("Protect") ? t.m_128342_("Protect") : null;
        garrisonClaim = t.m_128403_("Garrison") ? t.m_128342_("Garrison") : null;
        owned = t.m_128471_("Owned");
        listen = t.m_128471_("Listen");
        shouldBlock = t.m_128471_("ShouldBlock");
        shouldMovePos = t.m_128471_("ShouldMovePos");
        holdFormation = t.m_128471_("HoldFormation");
        isInFormation = t.m_128471_("InFormation");
        followState = t.m_128451_("FollowState");
        aggroState = t.m_128451_("AggroState");
        paymentTimer = t.m_128451_("PaymentTimer");
        despawnTimer = t.m_128451_("DespawnTimer");
        morale = t.m_128457_("Morale");
        moveSpeed = t.m_128457_("MoveSpeed");
        ownerRot = t.m_128457_("OwnerRot");
        holdPos = t.m_128441_("HoldX") ? new Vec3(t.m_128459_("HoldX"), t.m_128459_("HoldY"), t.m_128459_("HoldZ")) : null;
        movePos = t.m_128441_("MovePos") ? BlockPos.m_122022_(t.m_128454_("MovePos")) : null;
        inventory.loadItems(t.m_128437_("Inventory", Tag.TAG_COMPOUND));
    }
}
