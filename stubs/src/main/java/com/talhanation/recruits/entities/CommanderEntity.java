// Stand-in for the Recruits mod's com.talhanation.recruits.entities.CommanderEntity: only what ordu calls, written from its calls.
package com.talhanation.recruits.entities;

public class CommanderEntity extends com.talhanation.recruits.entities.AbstractRecruitEntity {
}
