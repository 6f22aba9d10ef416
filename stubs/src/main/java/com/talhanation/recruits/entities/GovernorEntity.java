// Stand-in for the Recruits mod's com.talhanation.recruits.entities.GovernorEntity: a recruit governing a claim through its controller.
package com.talhanation.recruits.entities;

import com.talhanation.recruits.governor.GovernorController;
import com.talhanation.recruits.governor.GovernorOffice;
import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class GovernorEntity extends AbstractRecruitEntity {
    public final GovernorController controller = new GovernorController(this);
    private UUID governedClaim;
    private boolean ruling;

    public GovernorEntity(EntityType<? extends GovernorEntity> type, Level level) { super(type, level); }

    public UUID getGovernedClaim() { return governedClaim; }
    public void setGovernedClaim(UUID id) { governedClaim = id; }
    public boolean isRuling() { return ruling; }
    public void setRuling(boolean b) { ruling = b; }

    @Override protected void aiStep() {
        super.aiStep();
        controller.tick();
    }

    /** A dead governor leaves its office: its claim has no governor any more. */
    @Override protected void afterDeath() {
        GovernorOffice.removeFromOffice(this, null);
        super.afterDeath();
    }

    @Override protected void m_7380_(CompoundTag t) {
        super.m_7380_(t);
        if (governedClaim != null) t.m_128362_("GovernedClaim", governedClaim);
        t.m_128379_("Ruling", ruling);
    }

    @Override protected void m_7378_(CompoundTag t) {
        super.m_7378_(t);
        governedClaim = t.m_128403_("GovernedClaim") ? t.m_128342_("GovernedClaim") : null;
        ruling = t.m_128471_("Ruling");
    }
}
