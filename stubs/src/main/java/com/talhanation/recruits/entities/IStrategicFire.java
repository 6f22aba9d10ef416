// Stand-in for the Recruits mod's com.talhanation.recruits.entities.IStrategicFire: only what ordu calls, written from its calls.
package com.talhanation.recruits.entities;

public interface IStrategicFire {
}
