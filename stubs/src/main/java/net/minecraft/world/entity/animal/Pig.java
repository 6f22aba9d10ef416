// Stand-in for Minecraft's net.minecraft.world.entity.animal.Pig: a plain walking mob. Its id, minecraft:pig, is the
// default of the entity type registry: what ForgeRegistries.ENTITY_TYPES.getValue gives for an id nothing registered.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public class Pig extends PathfinderMob {
    public Pig(EntityType<? extends Pig> type, Level level) { super(type, level); }
}
