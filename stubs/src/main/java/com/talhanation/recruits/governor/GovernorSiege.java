// Stand-in for the Recruits mod's com.talhanation.recruits.governor.GovernorSiege: only what ordu calls, written from its calls.
package com.talhanation.recruits.governor;

public class GovernorSiege {
}
