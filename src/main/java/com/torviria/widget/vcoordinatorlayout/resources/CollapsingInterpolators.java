package com.torviria.widget.vcoordinatorlayout.resources;

import android.animation.TimeInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.PathInterpolator;

/**
 * The curves of the collapsing toolbar layout: its title's size and position follow the app bar's
 * offset through a decelerating curve; its scrim fades in fast-out-linear-in and out
 * linear-out-slow-in.
 */
public final class CollapsingInterpolators {
    /**
     * Shared by every layout; these interpolators keep no state between calls.
     */
    public static final TimeInterpolator SIZE_INTERPOLATOR = new DecelerateInterpolator();
    public static final TimeInterpolator POSITION_INTERPOLATOR = new DecelerateInterpolator();
    /**
     * Control points (0.4, 0) and (1, 1): starts slowly and ends at full speed.
     */
    public static final TimeInterpolator FADE_IN_INTERPOLATOR = new PathInterpolator(0.4f, 0f, 1f, 1f);
    /**
     * Control points (0, 0) and (0.2, 1): starts at full speed and settles slowly.
     */
    public static final TimeInterpolator FADE_OUT_INTERPOLATOR = new PathInterpolator(0f, 0f, 0.2f, 1f);

    private CollapsingInterpolators() {
    }
}
