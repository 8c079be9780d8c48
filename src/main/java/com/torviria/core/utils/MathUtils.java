package com.torviria.core.utils;

/** Linear interpolation. */
public final class MathUtils {

    private MathUtils() {
    }

    public static float lerp(float start, float end, float fraction) {
        return start + (end - start) * fraction;
    }

    public static float interpolate(float start, float end, float fraction) {
        return lerp(start, end, fraction);
    }
}
