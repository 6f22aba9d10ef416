// Stand-in for the Recruits mod's com.talhanation.recruits.SiegeEvent: siege events of a claim, posted on Forge's bus by ClaimEvents.
package com.talhanation.recruits;

import com.talhanation.recruits.world.RecruitsClaim;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

public class SiegeEvent extends Event {
    private final ServerLevel level;
    private final RecruitsClaim claim;

    SiegeEvent(ServerLevel level, RecruitsClaim claim) {
        this.level = level;
        this.claim = claim;
    }

    public ServerLevel getLevel() { return level; }
    public RecruitsClaim getClaim() { return claim; }

    /** Attackers begin a siege; cancelling prevents it. */
    @Cancelable
    public static class Start extends SiegeEvent {
        public Start(ServerLevel level, RecruitsClaim claim) { super(level, claim); }
    }

    /** One siege step wears the claim's health down by the damage. */
    public static class Tick extends SiegeEvent {
        private int damage;

        public Tick(ServerLevel level, RecruitsClaim claim, int damage) {
            super(level, claim);
            this.damage = damage;
        }

        public int getDamage() { return damage; }
        public void setDamage(int d) { damage = d; }
    }

    /** The attackers took the claim; it already belongs to them. */
    public static class Success extends SiegeEvent {
        public Success(ServerLevel level, RecruitsClaim claim) { super(level, claim); }
    }

    /** The siege is over. */
    public static class End extends SiegeEvent {
        public End(ServerLevel level, RecruitsClaim claim) { super(level, claim); }
    }
}
