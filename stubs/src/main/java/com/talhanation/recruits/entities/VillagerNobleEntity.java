// Stand-in for the Recruits mod's com.talhanation.recruits.entities.VillagerNobleEntity: only what ordu calls, written from its calls.
package com.talhanation.recruits.entities;

public class VillagerNobleEntity extends com.talhanation.recruits.entities.AbstractRecruitEntity {
}
