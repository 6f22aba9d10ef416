// Stand-in for Minecraft's net.minecraft.util.Mth: the maths helpers ordu calls.
package net.minecraft.util;

public class Mth {
    /** clamp */
    public static double m_14008_(double v, double min, double max) { return v < min ? min : Math.min(v, max); }

    /** floor */
    public static int m_14107_(double v) { return (int) Math.floor(v); }

    /** atan2 */
    public static double m_14136_(double y, double x) { return Math.atan2(y, x); }

    /** wrapDegrees: into [-180, 180). */
    public static float m_14177_(float deg) {
        float d = deg % 360.0F;
        if (d >= 180.0F) d -= 360.0F;
        if (d < -180.0F) d += 360.0F;
        return d;
    }
}
