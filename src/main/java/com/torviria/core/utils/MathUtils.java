package com.torviria.core.utils;

/** Linear interpolation. */
public final class MathUtils {

    private MathUtils() {
    }

    /**
     * The fraction is not clamped: lerp(0, 10, 1.5) gives 15.
     */
    public static float lerp(float start, float end, float fraction) {
        return start + (end - start) * fraction;
    }

    public static float interpolate(float start, float end, float fraction) {
        return lerp(start, end, fraction);
    }

    /** a * b * c + d: one half-step of an integrator when c is 0.5. */
    public static double multiplyAdd(double a, double b, double c, double d) {
        // multiplyAdd(2, 3, 0.5, 1) gives 4.
        return a * b * c + d;
    }
}
