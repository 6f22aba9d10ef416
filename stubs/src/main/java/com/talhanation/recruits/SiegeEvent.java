// Stand-in for the Recruits mod's com.talhanation.recruits.SiegeEvent: only what ordu calls, written from its calls.
package com.talhanation.recruits;

public class SiegeEvent extends net.minecraftforge.eventbus.api.Event {
    public static class Start {
    }
    public static class Tick {
    }
    public static class Success {
    }
    public static class End {
    }
}
