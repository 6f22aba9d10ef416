// Stand-in for the Recruits mod's com.talhanation.recruits.DiplomacyEvent: only what ordu calls, written from its calls.
package com.talhanation.recruits;

public class DiplomacyEvent extends net.minecraftforge.eventbus.api.Event {
    public static class RelationChanged {
    }
}
