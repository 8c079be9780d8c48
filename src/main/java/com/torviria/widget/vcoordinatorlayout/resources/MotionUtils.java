/*
 * Holds shared interpolator instances and a lerp helper that blends two values by an optionally
 * interpolated fraction.
 */
package com.torviria.widget.vcoordinatorlayout.resources;

import android.animation.TimeInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

/**
 * Utility class for motion interpolation.
 */
public abstract class MotionUtils {
    /**
     * Default motion easing/interpolation related constants.
     */
    public static final LinearInterpolator linearInterpolator = new LinearInterpolator();
    public static final LinearInterpolator linearInterpolatorAlt = new LinearInterpolator();

    static {
        new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f);
    }

    public static final LinearInterpolator linearInterpolatorPlain = new LinearInterpolator();
    /**
     * Eases out: motion starts at full speed and slows toward the end.
     */
    public static final LinearOutSlowInInterpolator decelerateInterpolator = new LinearOutSlowInInterpolator();
    /**
     * Eases in: motion starts slowly and ends at full speed.
     */
    public static final FastOutLinearInInterpolator accelerateInterpolator = new FastOutLinearInInterpolator();

    /**
     * A non-null interpolator maps the fraction first, and a null one uses it as is. From 10 to 30
     * at 0.25 with null, the result is 10 + 0.25 * 20 = 15. Fractions outside 0 to 1 extrapolate
     * past the endpoints.
     */
    public static float lerp(float startValue, float endValue, float fraction, TimeInterpolator interpolator) {
        return startValue + ((interpolator != null ? interpolator.getInterpolation(fraction) : fraction)
                * (endValue - startValue));
    }
}
