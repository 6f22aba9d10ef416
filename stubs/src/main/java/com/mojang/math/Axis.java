// Stand-in for Minecraft's com.mojang.math.Axis: only what ordu calls, written from its calls.
package com.mojang.math;

@FunctionalInterface
public interface Axis {
    /** Rotation about +Z, and about +Y. */
    Axis f_252403_ = deg -> Matrix.rotation(0, 0, 1, deg);
    Axis f_252436_ = deg -> Matrix.rotation(0, 1, 0, deg);

    /** The rotation by deg degrees about this axis. */
    Matrix m_252977_(float deg);
}
