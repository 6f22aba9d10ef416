// Stand-in for the Recruits mod's com.talhanation.recruits.world.RecruitsClaimManager: only what ordu calls, written from its calls.
package com.talhanation.recruits.world;

public class RecruitsClaimManager {
}
