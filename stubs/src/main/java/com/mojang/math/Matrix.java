// Host-only: a tiny 4x4 float matrix standing in for the JOML Matrix4f, Matrix3f and Quaternionf values that Minecraft's rendering passes around (a rotation is a matrix here).
package com.mojang.math;

public final class Matrix {
    /** Row-major: m[row * 4 + column]. */
    public final float[] m = new float[16];

    public Matrix() { m[0] = m[5] = m[10] = m[15] = 1; }

    public Matrix(Matrix o) { System.arraycopy(o.m, 0, m, 0, 16); }

    /** Rotation by deg degrees about the unit axis (x, y, z), made from its unit quaternion. */
    public static Matrix rotation(float x, float y, float z, float deg) {
        double h = Math.toRadians(deg) / 2;
        float s = (float) Math.sin(h), w = (float) Math.cos(h), a = x * s, b = y * s, c = z * s;
        Matrix r = new Matrix();
        r.m[0] = 1 - 2 * (b * b + c * c); r.m[1] = 2 * (a * b - c * w); r.m[2] = 2 * (a * c + b * w);
        r.m[4] = 2 * (a * b + c * w); r.m[5] = 1 - 2 * (a * a + c * c); r.m[6] = 2 * (b * c - a * w);
        r.m[8] = 2 * (a * c - b * w); r.m[9] = 2 * (b * c + a * w); r.m[10] = 1 - 2 * (a * a + b * b);
        return r;
    }

    /** this = this x o. */
    public Matrix mul(Matrix o) {
        float[] r = new float[16];
        for (int i = 0; i < 4; i++)
            for (int j = 0; j < 4; j++)
                for (int k = 0; k < 4; k++) r[i * 4 + j] += m[i * 4 + k] * o.m[k * 4 + j];
        System.arraycopy(r, 0, m, 0, 16);
        return this;
    }

    /** this = this x translation(x, y, z). */
    public void translate(float x, float y, float z) {
        for (int r = 0; r < 4; r++) m[r * 4 + 3] += m[r * 4] * x + m[r * 4 + 1] * y + m[r * 4 + 2] * z;
    }

    /** (x, y, z, w) through this matrix, first three results; w is 1 for a point, 0 for a direction. */
    public float[] apply(float x, float y, float z, float w) {
        float[] r = new float[3];
        for (int i = 0; i < 3; i++) r[i] = m[i * 4] * x + m[i * 4 + 1] * y + m[i * 4 + 2] * z + m[i * 4 + 3] * w;
        return r;
    }
}
