// Stand-in for the Recruits mod's com.talhanation.recruits.ClaimEvents: only what ordu calls, written from its calls.
package com.talhanation.recruits;

public class ClaimEvents {
}
