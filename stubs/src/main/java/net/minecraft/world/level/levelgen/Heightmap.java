// Stand-in for Minecraft's net.minecraft.world.level.levelgen.Heightmap: which blocks count for a column's height.
package net.minecraft.world.level.levelgen;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockState;

public class Heightmap {
    public enum Types {
        /** Solid blocks and liquids. */
        MOTION_BLOCKING,
        /** The same without leaves. */
        MOTION_BLOCKING_NO_LEAVES;

        /** Host: whether the state counts for this height. */
        public boolean test(BlockState s) {
            return (s.m_280296_() || !s.m_60819_().m_76178_()) && (this == MOTION_BLOCKING || !s.m_204336_(BlockTags.f_13035_));
        }
    }
}
