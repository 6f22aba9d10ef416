// Stand-in for the Recruits mod's com.talhanation.recruits.entities.BowmanEntity: only what ordu calls, written from its calls.
package com.talhanation.recruits.entities;

public class BowmanEntity extends com.talhanation.recruits.entities.AbstractRecruitEntity implements com.talhanation.recruits.entities.IRangedRecruit, com.talhanation.recruits.entities.IStrategicFire {
}
