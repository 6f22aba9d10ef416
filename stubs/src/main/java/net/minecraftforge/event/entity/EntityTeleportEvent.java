// Stand-in for Forge's net.minecraftforge.event.entity.EntityTeleportEvent: only what ordu calls, written from its calls.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.Entity;

/** Cancelled: the entity stays where it is. */
@net.minecraftforge.eventbus.api.Cancelable
public class EntityTeleportEvent extends EntityEvent {
    public EntityTeleportEvent(Entity entity, double targetX, double targetY, double targetZ) {
        super(entity);
    }
}
