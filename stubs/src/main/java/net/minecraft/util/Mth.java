// Stand-in for Minecraft (not served here): only what the hypercar mod calls.
package net.minecraft.util;

public final class Mth {
    private Mth() {}

    public static float m_14036_(float v, float lo, float hi) { return v < lo ? lo : Math.min(v, hi); }
    public static float clamp(float v, float lo, float hi) { return m_14036_(v, lo, hi); }
    public static int m_14045_(int v, int lo, int hi) { return v < lo ? lo : Math.min(v, hi); }
    public static double m_14008_(double v, double lo, double hi) { return v < lo ? lo : Math.min(v, hi); }

    /** Degrees folded into [-180, 180). */
    public static float m_14177_(float deg) {
        float r = deg % 360f;
        if (r >= 180f) r -= 360f;
        if (r < -180f) r += 360f;
        return r;
    }
    public static float wrapDegrees(float deg) { return m_14177_(deg); }
    public static double m_14175_(double deg) {
        double r = deg % 360.0;
        if (r >= 180.0) r -= 360.0;
        if (r < -180.0) r += 360.0;
        return r;
    }

    /**
     * These are exact Math.cos and Math.sin, while Minecraft reads a precomputed sine table, so
     * results differ slightly.
     */
    public static float m_14089_(float rad) { return (float) Math.cos(rad); }
    public static float m_14031_(float rad) { return (float) Math.sin(rad); }

    public static int m_14107_(double v) { return (int) Math.floor(v); }
    public static int floor(double v) { return m_14107_(v); }

    public static float m_14179_(float t, float a, float b) { return a + t * (b - a); }
    public static float lerp(float t, float a, float b) { return m_14179_(t, a, b); }
    public static double m_14139_(double t, double a, double b) { return a + t * (b - a); }
    public static double lerp(double t, double a, double b) { return m_14139_(t, a, b); }
    /** Lerp between two angles in degrees along the shorter way round. */
    public static float m_14189_(float t, float a, float b) { return a + t * m_14177_(b - a); }
}
