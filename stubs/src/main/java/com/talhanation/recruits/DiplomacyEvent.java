// Stand-in for the Recruits mod's com.talhanation.recruits.DiplomacyEvent: posted on Forge's bus when a faction's relation changes.
package com.talhanation.recruits;

import com.talhanation.recruits.world.RecruitsDiplomacyManager.DiplomacyStatus;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

public class DiplomacyEvent extends Event {
    /** How faction A regards faction B changes from the old status to the new one; cancelling keeps the old. */
    @Cancelable
    public static class RelationChanged extends DiplomacyEvent {
        private final ServerLevel level;
        private final String a, b;
        private final DiplomacyStatus oldStatus, newStatus;

        public RelationChanged(ServerLevel level, String a, String b, DiplomacyStatus oldStatus, DiplomacyStatus newStatus) {
            this.level = level;
            this.a = a;
            this.b = b;
            this.oldStatus = oldStatus;
            this.newStatus = newStatus;
        }

        public ServerLevel getLevel() { return level; }
        public String getFactionA() { return a; }
        public String getFactionB() { return b; }
        public DiplomacyStatus getOldStatus() { return oldStatus; }
        public DiplomacyStatus getNewStatus() { return newStatus; }
    }
}
