// Stand-in for the Recruits mod's com.talhanation.recruits.util.FormationUtils: where a formation slot stands.
package com.talhanation.recruits.util;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;

public class FormationUtils {
    /** The position itself when it is air over a non-air block, else the surface of its column. */
    public static BlockPos getPositionOrSurface(Level level, BlockPos pos) {
        if (level.m_8055_(pos).m_60795_() && !level.m_8055_(pos.m_7495_()).m_60795_()) return pos;
        return level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, pos);
    }
}
