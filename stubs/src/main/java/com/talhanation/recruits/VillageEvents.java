// Stand-in for the Recruits mod's com.talhanation.recruits.VillageEvents: only what ordu calls, written from its calls.
package com.talhanation.recruits;

public class VillageEvents {
}
