// Stand-in for the Workers mod's com.talhanation.workers.entities.AbstractWorkerEntity: a recruit that works for a governed claim.
package com.talhanation.workers.entities;

import com.talhanation.recruits.entities.AbstractRecruitEntity;
import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public abstract class AbstractWorkerEntity extends AbstractRecruitEntity {
    private UUID governorClaim;
    /** Set when hurt; a fleeing worker does not work. */
    private boolean fleeing;

    protected AbstractWorkerEntity(EntityType<? extends AbstractWorkerEntity> type, Level level) { super(type, level); }

    public UUID getGovernorClaim() { return governorClaim; }
    public void setGovernorClaim(UUID id) { governorClaim = id; }
    public void stopFleeing() { fleeing = false; }

    /** An owned worker works unless it flees or follows someone. */
    public boolean isWorking() { return isOwned() && !fleeing && getFollowState() == 0; }

    @Override public boolean m_6469_(DamageSource src, float amount) {
        boolean hurt = super.m_6469_(src, amount);
        fleeing |= hurt;
        return hurt;
    }

    @Override protected void m_7380_(CompoundTag t) {
        super.m_7380_(t);
        if (governorClaim != null) t.m_128362_("GovernorClaim", governorClaim);
        t.m_128379_("Fleeing", fleeing);
    }

    @Override protected void m_7378_(CompoundTag t) {
        super.m_7378_(t);
        governorClaim = t.m_128403_("GovernorClaim") ? t.m_128342_("GovernorClaim") : null;
        fleeing = t.m_128471_("Fleeing");
    }
}
