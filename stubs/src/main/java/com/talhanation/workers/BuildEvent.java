// Stand-in for the Workers mod's com.talhanation.workers.BuildEvent: building events posted on Forge's bus.
package com.talhanation.workers;

import com.talhanation.workers.entities.workarea.AbstractWorkAreaEntity;
import net.minecraftforge.eventbus.api.Event;

public class BuildEvent extends Event {
    /** Workers finished the build in this area. */
    public static class Finished extends BuildEvent {
        private final AbstractWorkAreaEntity area;

        public Finished(AbstractWorkAreaEntity area) { this.area = area; }

        public AbstractWorkAreaEntity getBuildArea() { return area; }
    }
}
