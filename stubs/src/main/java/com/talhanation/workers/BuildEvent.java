// Stand-in for the Workers mod's com.talhanation.workers.BuildEvent: only what ordu calls, written from its calls.
package com.talhanation.workers;

public class BuildEvent extends net.minecraftforge.eventbus.api.Event {
    public static class Finished {
    }
}
