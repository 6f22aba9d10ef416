// Stand-in for Minecraft's net.minecraft.core.GlobalPos: a dimension and a position.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public record GlobalPos(ResourceKey<Level> dimension, BlockPos pos) {
    /** of */
    public static GlobalPos m_122643_(ResourceKey<Level> d, BlockPos p) { return new GlobalPos(d, p); }
}
