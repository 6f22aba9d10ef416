// Stand-in for the Recruits mod's com.talhanation.recruits.entities.AbstractRecruitEntity: only what ordu calls, written from its calls.
package com.talhanation.recruits.entities;

public abstract class AbstractRecruitEntity extends net.minecraft.world.entity.PathfinderMob {
}
