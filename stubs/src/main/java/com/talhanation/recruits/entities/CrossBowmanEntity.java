// Stand-in for the Recruits mod's com.talhanation.recruits.entities.CrossBowmanEntity: only what ordu calls, written from its calls.
package com.talhanation.recruits.entities;

public class CrossBowmanEntity extends com.talhanation.recruits.entities.AbstractRecruitEntity implements com.talhanation.recruits.entities.IRangedRecruit, com.talhanation.recruits.entities.IStrategicFire {
}
