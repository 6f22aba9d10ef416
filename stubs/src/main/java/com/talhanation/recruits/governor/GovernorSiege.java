// Stand-in for the Recruits mod's com.talhanation.recruits.governor.GovernorSiege: what a claim's garrison does when the claim is lost.
package com.talhanation.recruits.governor;

import com.talhanation.recruits.entities.AbstractRecruitEntity;
import com.talhanation.recruits.world.RecruitsClaim;
import java.util.UUID;
import net.minecraft.server.level.ServerLevel;

public class GovernorSiege {
    /** The old owner's garrison leaves the claim's books and fights on where it stands. */
    public static void lastStand(ServerLevel level, RecruitsClaim claim, UUID oldOwner) {
        for (AbstractRecruitEntity r : GovernorManager.garrison(level, claim, oldOwner)) {
            r.setGarrisonClaim(null);
            r.setAggroState(1);
            r.setFollowState(2);
        }
    }
}
