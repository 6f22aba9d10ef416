// Stand-in for the Recruits mod's com.talhanation.recruits.entities.NomadEntity: only what ordu calls, written from its calls.
package com.talhanation.recruits.entities;

public class NomadEntity extends com.talhanation.recruits.entities.AbstractRecruitEntity implements com.talhanation.recruits.entities.IRangedRecruit {
}
