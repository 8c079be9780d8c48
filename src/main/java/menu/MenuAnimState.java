/*
 * Shared mutable state for the menu expand and collapse animations: the last applied percentages,
 * the animators, the menu view and its shadow, and the translation range in pixels.
 */
package menu;

import android.animation.ValueAnimator;
import android.view.animation.PathInterpolator;

import com.torviria.widget.vlinearmenu.VLinearMenuView;

public final class MenuAnimState {
    public ValueAnimator collapseAnimator;
    public float collapsePercent;
    public ValueAnimator expandAnimator;
    public float expandPercent;
    public static final PathInterpolator interpolator = new PathInterpolator(0.28f, 0.4f, 0.2f, 1.0f);
    public VLinearMenuView menuView = null;
    public MenuShadowHelper shadow = null;
    public int translationRange = 0;
}
