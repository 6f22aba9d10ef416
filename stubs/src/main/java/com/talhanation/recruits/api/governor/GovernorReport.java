// Stand-in for the Recruits mod's com.talhanation.recruits.api.governor.GovernorReport: the lines of a governor's daily report.
package com.talhanation.recruits.api.governor;

import java.util.List;
import net.minecraft.network.chat.Component;

public class GovernorReport {
    private final List<Component> lines;

    public GovernorReport(List<Component> lines) { this.lines = lines; }

    public List<Component> getLines() { return lines; }
}
