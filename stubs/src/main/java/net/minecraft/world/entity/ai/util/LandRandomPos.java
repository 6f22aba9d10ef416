// Stand-in for Minecraft's net.minecraft.world.entity.ai.util.LandRandomPos: a random standing spot on land.
package net.minecraft.world.entity.ai.util;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

public class LandRandomPos {
    /** getPosTowards: a random spot within the radius on the side facing the point, on top of its column (null when
     * the column is empty or out of the y range). */
    public static Vec3 m_148492_(PathfinderMob mob, int radius, int yRange, Vec3 towards) { return pick(mob, radius, yRange, towards, 0); }
    /** getPosAway: the same on the side away from the point. */
    public static Vec3 m_148521_(PathfinderMob mob, int radius, int yRange, Vec3 from) { return pick(mob, radius, yRange, from, Math.PI); }

    private static Vec3 pick(PathfinderMob mob, int radius, int yRange, Vec3 towards, double turn) {
        var r = mob.m_9236_().f_46441_;
        double a = Math.atan2(towards.f_82481_ - mob.m_20189_(), towards.f_82479_ - mob.m_20185_()) + turn + (r.m_188500_() - 0.5) * Math.PI / 2;
        double d = r.m_188500_() * radius;
        int x = (int) Math.floor(mob.m_20185_() + Math.cos(a) * d), z = (int) Math.floor(mob.m_20189_() + Math.sin(a) * d);
        int y = mob.m_9236_().m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        return y <= mob.m_9236_().m_141937_() || Math.abs(y - mob.m_20186_()) > yRange ? null : new Vec3(x + 0.5, y, z + 0.5);
    }
}
