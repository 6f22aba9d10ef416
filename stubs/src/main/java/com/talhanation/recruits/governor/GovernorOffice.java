// Stand-in for the Recruits mod's com.talhanation.recruits.governor.GovernorOffice: promoting recruits and appointing governors to claims.
package com.talhanation.recruits.governor;

import com.talhanation.recruits.entities.AbstractRecruitEntity;
import com.talhanation.recruits.entities.GovernorEntity;
import com.talhanation.recruits.world.RecruitsClaim;
import net.minecraft.server.level.ServerPlayer;

public class GovernorOffice {
    /** Only the player's own recruits, not governors already, may be promoted. */
    public static boolean canPromote(AbstractRecruitEntity recruit, ServerPlayer player) {
        return recruit.isOwned() && player.m_20148_().equals(recruit.getOwnerUUID()) && !(recruit instanceof GovernorEntity);
    }

    /** The claim's owner appoints their governor, unless the claim already has another one. */
    public static boolean appoint(GovernorEntity governor, RecruitsClaim claim, ServerPlayer player) {
        if (!GovernorManager.isClaimOwner(claim, player.m_20148_()) || !player.m_20148_().equals(governor.getOwnerUUID())) return false;
        ClaimGovernorData d = GovernorManager.get().getOrCreate(claim.getUUID());
        if (d.hasGovernor() && !d.governorId.equals(governor.m_20148_())) return false;
        d.governorId = governor.m_20148_();
        d.governorName = governor.m_7755_().getString();
        d.governorOwner = player.m_20148_();
        for (GovernorPost p : d.getPosts(GovernorPost.Type.TREASURY)) p.setAssigned(d.governorId);
        governor.setGovernedClaim(claim.getUUID());
        governor.setRuling(true);
        return true;
    }

    public static void removeFromOffice(GovernorEntity governor, ServerPlayer player) {
        ClaimGovernorData d = GovernorManager.get().getData(governor.getGovernedClaim());
        if (d != null && governor.m_20148_().equals(d.governorId)) d.clearGovernor();
        governor.setGovernedClaim(null);
        governor.setRuling(false);
    }
}
