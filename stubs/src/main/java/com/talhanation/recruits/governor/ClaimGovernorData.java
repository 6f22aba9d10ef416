// Stand-in for the Recruits mod's com.talhanation.recruits.governor.ClaimGovernorData: only what ordu calls, written from its calls.
package com.talhanation.recruits.governor;

public class ClaimGovernorData {
}
