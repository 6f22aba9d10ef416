// Stand-in for Forge's net.minecraftforge.event.entity.EntityTeleportEvent: what ordu calls, and the /tp event the host posts.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.Entity;

/** Cancelled: the entity stays where it is. */
@net.minecraftforge.eventbus.api.Cancelable
public class EntityTeleportEvent extends EntityEvent {
    public EntityTeleportEvent(Entity entity, double targetX, double targetY, double targetZ) {
        super(entity);
    }

    /** An operator's /tp on the entity. */
    public static class TeleportCommand extends EntityTeleportEvent {
        public TeleportCommand(Entity entity, double targetX, double targetY, double targetZ) {
            super(entity, targetX, targetY, targetZ);
        }
    }
}
