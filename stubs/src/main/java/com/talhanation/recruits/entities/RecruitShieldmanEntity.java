// Stand-in for the Recruits mod's com.talhanation.recruits.entities.RecruitShieldmanEntity: only what ordu calls, written from its calls.
package com.talhanation.recruits.entities;

public class RecruitShieldmanEntity extends com.talhanation.recruits.entities.AbstractRecruitEntity {
}
