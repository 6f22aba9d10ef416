// Stand-in for the Workers mod's com.talhanation.workers.entities.AbstractWorkerEntity: only what ordu calls, written from its calls.
package com.talhanation.workers.entities;

public abstract class AbstractWorkerEntity extends com.talhanation.recruits.entities.AbstractRecruitEntity {
}
