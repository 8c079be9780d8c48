/*
 * Shares one cubic Bezier easing curve (0.25, 0.1, 0.25, 1) for reuse.
 */
package animation;

import android.view.animation.PathInterpolator;

public abstract class Interpolators {
    public static final PathInterpolator interpolator = new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f);
}
