// Stand-in for the Recruits mod's com.talhanation.recruits.GovernorEvent: only what ordu calls, written from its calls.
package com.talhanation.recruits;

public class GovernorEvent extends net.minecraftforge.eventbus.api.Event {
    public static class TaxCollected {
    }
}
