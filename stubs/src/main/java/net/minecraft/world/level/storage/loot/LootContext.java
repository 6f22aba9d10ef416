// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.LootContext: where loot is being made (the level,
// and the entity, tool and origin when the host has them; null otherwise).
package net.minecraft.world.level.storage.loot;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class LootContext {
    public final Level level;
    public final Entity entity;
    public final ItemStack tool;
    public final Vec3 origin;

    /** Host constructor. */
    public LootContext(Level level, Entity entity, ItemStack tool, Vec3 origin) {
        this.level = level;
        this.entity = entity;
        this.tool = tool;
        this.origin = origin;
    }
}
