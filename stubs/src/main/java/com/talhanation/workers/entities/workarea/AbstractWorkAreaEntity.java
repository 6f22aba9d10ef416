// Stand-in for the Workers mod's com.talhanation.workers.entities.workarea.AbstractWorkAreaEntity: only what ordu calls, written from its calls.
package com.talhanation.workers.entities.workarea;

public abstract class AbstractWorkAreaEntity extends net.minecraft.world.entity.Entity {
}
