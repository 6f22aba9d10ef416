// Stand-in for the Recruits mod's com.talhanation.recruits.entities.GovernorEntity: only what ordu calls, written from its calls.
package com.talhanation.recruits.entities;

public class GovernorEntity extends com.talhanation.recruits.entities.AbstractRecruitEntity {
}
