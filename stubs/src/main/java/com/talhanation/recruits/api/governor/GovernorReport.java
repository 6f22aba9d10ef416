// Stand-in for the Recruits mod's com.talhanation.recruits.api.governor.GovernorReport: only what ordu calls, written from its calls.
package com.talhanation.recruits.api.governor;

public class GovernorReport {
}
