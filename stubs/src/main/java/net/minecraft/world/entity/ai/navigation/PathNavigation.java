// Stand-in for Minecraft's net.minecraft.world.entity.ai.navigation.PathNavigation: the host's plain navigation.
// moveTo sets a target; each tick the mob goes straight toward it by (movement speed x speed) blocks, standing
// on the highest solid block of its column (keeping its y where the column is empty); stop clears it.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    private final Mob mob;
    private Vec3 target;
    private double speed;

    public PathNavigation(Mob mob) { this.mob = mob; }

    public boolean m_26519_(double x, double y, double z, double speed) { target = new Vec3(x, y, z); this.speed = speed; return true; }
    public void m_26573_() { target = null; }

    public void tick() {
        if (target == null) return;
        double dx = target.f_82479_ - mob.m_20185_(), dz = target.f_82481_ - mob.m_20189_();
        double dist = Math.sqrt(dx * dx + dz * dz), step = mob.m_21133_(Attributes.f_22279_) * speed;
        double nx = target.f_82479_, nz = target.f_82481_;
        if (dist > step) { nx = mob.m_20185_() + dx / dist * step; nz = mob.m_20189_() + dz / dist * step; }
        int top = mob.m_9236_().m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (int) Math.floor(nx), (int) Math.floor(nz));
        double ny = top > mob.m_9236_().m_141937_() ? top : mob.m_20186_();
        if (dist > 1e-6) mob.m_146922_((float) Math.toDegrees(Math.atan2(-dx, dz)));
        mob.m_6034_(nx, ny, nz);
        if (dist <= step) target = null;
    }
}
