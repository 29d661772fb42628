// Stand-in for Minecraft's Mth: only what this mod calls, so it can run here.
package net.minecraft.util;

/** Plain maths helpers. */
public final class Mth {
    public static final float PI = (float) Math.PI;
    public static final float HALF_PI = (float) (Math.PI / 2.0);
    public static final float TWO_PI = (float) (Math.PI * 2.0);
    public static final float DEG_TO_RAD = (float) (Math.PI / 180.0);
    public static final float RAD_TO_DEG = (float) (180.0 / Math.PI);

    private Mth() {}

    public static float sin(float x) { return (float) Math.sin(x); }

    public static float cos(float x) { return (float) Math.cos(x); }

    public static float sqrt(float x) { return (float) Math.sqrt(x); }

    public static double atan2(double y, double x) { return Math.atan2(y, x); }

    public static int floor(float x) { return (int) Math.floor(x); }

    public static int floor(double x) { return (int) Math.floor(x); }

    public static long lfloor(double x) { return (long) Math.floor(x); }

    public static int ceil(float x) { return (int) Math.ceil(x); }

    public static int ceil(double x) { return (int) Math.ceil(x); }

    public static int clamp(int v, int min, int max) { return Math.min(Math.max(v, min), max); }

    public static long clamp(long v, long min, long max) { return Math.min(Math.max(v, min), max); }

    public static float clamp(float v, float min, float max) { return v < min ? min : Math.min(v, max); }

    public static double clamp(double v, double min, double max) { return v < min ? min : Math.min(v, max); }

    public static float lerp(float t, float a, float b) { return a + t * (b - a); }

    public static double lerp(double t, double a, double b) { return a + t * (b - a); }

    public static float abs(float x) { return Math.abs(x); }

    public static int abs(int x) { return Math.abs(x); }

    public static float square(float x) { return x * x; }

    public static double square(double x) { return x * x; }

    public static double frac(double x) { return x - Math.floor(x); }

    public static float frac(float x) { return x - (float) Math.floor(x); }

    public static int sign(double x) { return x == 0 ? 0 : (x > 0 ? 1 : -1); }

    /** Angle in degrees wrapped into [-180, 180). */
    public static int wrapDegrees(int deg) {
        int d = deg % 360;
        if (d >= 180) d -= 360;
        if (d < -180) d += 360;
        return d;
    }

    public static float wrapDegrees(float deg) {
        float d = deg % 360f;
        if (d >= 180f) d -= 360f;
        if (d < -180f) d += 360f;
        return d;
    }

    public static double wrapDegrees(double deg) {
        double d = deg % 360.0;
        if (d >= 180.0) d -= 360.0;
        if (d < -180.0) d += 360.0;
        return d;
    }

    public static float rotLerp(float t, float a, float b) { return a + t * wrapDegrees(b - a); }

    public static double inverseLerp(double v, double a, double b) { return (v - a) / (b - a); }

    public static float inverseLerp(float v, float a, float b) { return (v - a) / (b - a); }

    public static boolean equal(double a, double b) { return Math.abs(b - a) < 1.0E-5F; }

    public static boolean equal(float a, float b) { return Math.abs(b - a) < 1.0E-5F; }

    public static double lengthSquared(double x, double y, double z) { return x * x + y * y + z * z; }

    public static double length(double x, double y, double z) { return Math.sqrt(lengthSquared(x, y, z)); }
}
