// Stand-in for the Recruits mod's com.talhanation.recruits.entities.HorsemanEntity: only what ordu calls, written from its calls.
package com.talhanation.recruits.entities;

public class HorsemanEntity extends com.talhanation.recruits.entities.AbstractRecruitEntity {
}
