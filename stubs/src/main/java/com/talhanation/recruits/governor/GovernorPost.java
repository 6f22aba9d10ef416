// Stand-in for the Recruits mod's com.talhanation.recruits.governor.GovernorPost: a chest post of a governed claim and who is assigned to it.
package com.talhanation.recruits.governor;

import java.util.UUID;
import net.minecraft.core.BlockPos;

public class GovernorPost {
    public enum Type { TREASURY, UPKEEP }

    final Type type;
    final BlockPos pos;
    private UUID assigned;

    GovernorPost(Type type, BlockPos pos) {
        this.type = type;
        this.pos = pos;
    }

    public UUID getAssigned() { return assigned; }
    public void setAssigned(UUID id) { assigned = id; }
}
