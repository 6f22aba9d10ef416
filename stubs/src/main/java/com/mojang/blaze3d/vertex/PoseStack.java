// Stand-in for Minecraft's com.mojang.blaze3d.vertex.PoseStack: only what ordu calls, written from its calls.
package com.mojang.blaze3d.vertex;

import com.mojang.math.Matrix;

import java.util.ArrayDeque;

public class PoseStack {
    private final ArrayDeque<Pose> stack = new ArrayDeque<>();

    public PoseStack() { stack.add(new Pose(new Matrix(), new Matrix())); }

    public static final class Pose {
        final Matrix pose, normal;

        Pose(Matrix pose, Matrix normal) { this.pose = pose; this.normal = normal; }

        public Matrix m_252922_() { return pose; }

        public Matrix m_252943_() { return normal; }
    }

    public void m_85836_() { stack.add(new Pose(new Matrix(m_85850_().pose), new Matrix(m_85850_().normal))); }

    public void m_85849_() { stack.removeLast(); }

    public Pose m_85850_() { return stack.getLast(); }

    public void m_85837_(double x, double y, double z) { m_252880_((float) x, (float) y, (float) z); }

    public void m_252880_(float x, float y, float z) { m_85850_().pose.translate(x, y, z); }

    public void m_252781_(Matrix rotation) {
        m_85850_().pose.mul(rotation);
        m_85850_().normal.mul(rotation);
    }

    /**
     * The real PoseStack resets the last pose's two matrices to identity in place, but this stub
     * swaps in a new Pose. A Pose or Matrix fetched from the stack before this call therefore
     * keeps its old values here.
     */
    public void m_166856_() {
        stack.removeLast();
        stack.add(new Pose(new Matrix(), new Matrix()));
    }
}
