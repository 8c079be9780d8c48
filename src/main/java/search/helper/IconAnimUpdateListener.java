/*
 * Forwards every frame of a ValueAnimator to SearchIconHelper, so the icon's color alpha, scale
 * and start margin all move from the same progress value. The start, end, margin value and margin
 * range are fixed at construction and reused on each frame.
 */
package search.helper;

import android.animation.ValueAnimator;

import androidx.preference.CommonCalls;

public final class IconAnimUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final float startValue;
    public final float endValue;
    public final int marginRange;
    public final SearchIconHelper owner;
    public final float marginValue;

    public IconAnimUpdateListener(SearchIconHelper iconHelper, float startValue, float endValue, float marginValue, int marginRange) {
        this.owner = iconHelper;
        this.startValue = startValue;
        this.endValue = endValue;
        this.marginValue = marginValue;
        this.marginRange = marginRange;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // The animator must produce Float values, as ofFloat does; an animator of any other value
        // type makes this cast throw ClassCastException on the first frame.
        float progress = (Float) animator.getAnimatedValue();
        if (com.torviria.core.utils.WidgetLog.debugOn)
            CommonCalls.logLabelled("executeSearchIconAnim：progress=", progress, "vsearchview_6.1.0.5_VSearchView3SearchIconHelper");
        SearchIconHelper.updateIconColorAlpha(this.owner, this.startValue, this.endValue, progress);
        SearchIconHelper.updateIconScale(this.owner, this.marginValue, progress);
        this.owner.updateIconMarginStart(this.marginRange, false, progress);
    }
}
