// Stand-in for the Recruits mod's com.talhanation.recruits.GovernorEvent: governor events posted on Forge's bus.
package com.talhanation.recruits;

import com.talhanation.recruits.world.RecruitsClaim;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.eventbus.api.Event;

public class GovernorEvent extends Event {
    /** A governor collected the day's tax of its claim. */
    public static class TaxCollected extends GovernorEvent {
        private final ServerLevel level;
        private final RecruitsClaim claim;
        private final int amount;

        public TaxCollected(ServerLevel level, RecruitsClaim claim, int amount) {
            this.level = level;
            this.claim = claim;
            this.amount = amount;
        }

        public ServerLevel getLevel() { return level; }
        public RecruitsClaim getClaim() { return claim; }
        public int getAmount() { return amount; }
    }
}
