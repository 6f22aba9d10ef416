// Stand-in for Minecraft's net.minecraft.world.phys.shapes.VoxelShape: one box, or nothing.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.phys.AABB;

public class VoxelShape {
    /** Host: the empty shape and the full block. */
    public static final VoxelShape EMPTY = new VoxelShape(null), BLOCK = new VoxelShape(new AABB(0, 0, 0, 1, 1, 1));
    /** Host: the box in block coordinates 0..1 (null when empty). */
    public final AABB box;

    public VoxelShape(AABB box) {
        this.box = box;
    }

    /** isEmpty */
    public boolean m_83281_() { return box == null; }
}
