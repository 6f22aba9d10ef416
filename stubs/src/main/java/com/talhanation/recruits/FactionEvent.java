// Stand-in for the Recruits mod's com.talhanation.recruits.FactionEvent: only what ordu calls, written from its calls.
package com.talhanation.recruits;

public class FactionEvent extends net.minecraftforge.eventbus.api.Event {
    public static class Disbanded {
    }
}
