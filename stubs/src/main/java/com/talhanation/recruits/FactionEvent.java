// Stand-in for the Recruits mod's com.talhanation.recruits.FactionEvent: faction events posted on Forge's bus.
package com.talhanation.recruits;

import com.talhanation.recruits.world.RecruitsFaction;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.eventbus.api.Event;

public class FactionEvent extends Event {
    /** A faction was disbanded (its last member left). */
    public static class Disbanded extends FactionEvent {
        private final ServerLevel level;
        private final RecruitsFaction faction;

        public Disbanded(ServerLevel level, RecruitsFaction faction) {
            this.level = level;
            this.faction = faction;
        }

        public ServerLevel getLevel() { return level; }
        public RecruitsFaction getFaction() { return faction; }
    }
}
