// Stand-in for Minecraft's net.minecraft.world.level.Explosion: an explosion's centre and the block positions it
// will destroy (Level.explode fills them; ExplosionEvent.Detonate handlers may drop some).
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

public class Explosion {
    private final Vec3 centre;
    private final List<BlockPos> toBlow = new ArrayList<>();

    public Explosion(double x, double y, double z) { centre = new Vec3(x, y, z); }

    /** getToBlow */
    public List<BlockPos> m_46081_() { return toBlow; }

    /** Forge: the centre. */
    public Vec3 getPosition() { return centre; }
}
