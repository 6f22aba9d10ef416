// Stand-in for Minecraft's net.minecraft.world.entity.vehicle.Boat: a vehicle that seats two (riding is Entity's).
package net.minecraft.world.entity.vehicle;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Boat extends Entity {
    public Boat(EntityType<? extends Boat> type, Level level) { super(type, level); }
    @Override protected boolean canAddPassenger(Entity p) { return m_20197_().size() < 2; }
}
