// Stand-in for Minecraft's net.minecraft.world.Containers: dropping stacks into the level.
package net.minecraft.world;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Containers {
    /** dropItemStack: the stack falls as an item entity at that point. */
    public static void m_18992_(Level level, double x, double y, double z, ItemStack st) {
        if (!st.m_41619_()) level.m_7967_(new ItemEntity(level, x, y, z, st.m_41777_()));
    }
}
