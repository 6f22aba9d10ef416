// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.LootContext: where loot is being made (the level,
// and the entity when the host has one; null otherwise).
package net.minecraft.world.level.storage.loot;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class LootContext {
    public final Level level;
    public final Entity entity;

    /** Host constructor. */
    public LootContext(Level level, Entity entity) {
        this.level = level;
        this.entity = entity;
    }
}
