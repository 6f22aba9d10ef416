// Stand-in for the Recruits mod's com.talhanation.recruits.governor.GovernorGarrison: only what ordu calls, written from its calls.
package com.talhanation.recruits.governor;

public class GovernorGarrison {
}
