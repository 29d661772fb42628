// Stand-in for Minecraft's Mth: only what this mod calls, so it can run here.
package net.minecraft.util;

/** Plain maths helpers. */
public final class Mth {
    public static final float PI = (float) Math.PI;
    public static final float HALF_PI = (float) (Math.PI / 2.0);
    public static final float TWO_PI = (float) (Math.PI * 2.0);

    private Mth() {}

    /**
     * sin and cos call Math directly and give exact values, unlike Minecraft's Mth, which reads
     * them from a precomputed lookup table.
     */
    public static float sin(float x) { return (float) Math.sin(x); }

    public static float cos(float x) { return (float) Math.cos(x); }

    public static float sqrt(float x) { return (float) Math.sqrt(x); }

    public static double atan2(double y, double x) { return Math.atan2(y, x); }

    public static int floor(double x) { return (int) Math.floor(x); }

    public static int ceil(float x) { return (int) Math.ceil(x); }

    public static float clamp(float v, float min, float max) { return v < min ? min : Math.min(v, max); }

    public static double clamp(double v, double min, double max) { return v < min ? min : Math.min(v, max); }

    public static float lerp(float t, float a, float b) { return a + t * (b - a); }

    public static double lerp(double t, double a, double b) { return a + t * (b - a); }

    public static float wrapDegrees(float deg) {
        float d = deg % 360f;
        if (d >= 180f) d -= 360f;
        if (d < -180f) d += 360f;
        return d;
    }
}
