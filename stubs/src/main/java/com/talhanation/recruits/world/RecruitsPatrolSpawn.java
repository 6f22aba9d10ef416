// Stand-in for the Recruits mod's com.talhanation.recruits.world.RecruitsPatrolSpawn: only what ordu calls, written from its calls.
package com.talhanation.recruits.world;

public class RecruitsPatrolSpawn {
}
