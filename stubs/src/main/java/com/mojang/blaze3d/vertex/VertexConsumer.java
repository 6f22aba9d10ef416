// Stand-in for Minecraft's com.mojang.blaze3d.vertex.VertexConsumer: only what ordu calls, written from its calls; it records every finished vertex.
package com.mojang.blaze3d.vertex;

import com.mojang.math.Matrix;

import java.util.ArrayList;
import java.util.List;

public class VertexConsumer {
    /** Finished vertices: x, y, z after the pose, r, g, b, a, u, v, overlay, light, nx, ny, nz after the normal matrix. */
    public final List<float[]> vertices = new ArrayList<>();
    private final float[] v = new float[14];

    public VertexConsumer m_252986_(Matrix pose, float x, float y, float z) { return put(0, pose.apply(x, y, z, 1)); }

    public VertexConsumer m_6122_(int r, int g, int b, int a) { return put(3, new float[] {r, g, b, a}); }

    public VertexConsumer m_7421_(float u, float w) { return put(7, new float[] {u, w}); }

    public VertexConsumer m_86008_(int overlay) { return put(9, new float[] {overlay}); }

    public VertexConsumer m_85969_(int light) { return put(10, new float[] {light}); }

    public VertexConsumer m_252939_(Matrix normal, float x, float y, float z) { return put(11, normal.apply(x, y, z, 0)); }

    public void m_5752_() { vertices.add(v.clone()); }

    private VertexConsumer put(int at, float[] values) {
        System.arraycopy(values, 0, v, at, values.length);
        return this;
    }
}
