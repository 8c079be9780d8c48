/*
 * Moves the tab layout's indicator drawable one frame at a time. It starts from the indicator's
 * stored startX and endX and heads toward the bounds of the end view, then asks for a redraw on
 * the next animation frame. Top and bottom are kept; only left and right change.
 */
package com.torviria.widget.tabs.internal;

import android.animation.ValueAnimator;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;




public final class IndicatorBoundsUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final View endView;
    public final VTabLayoutInternal.SlidingTabIndicator indicator;
    public final View startView;

    public IndicatorBoundsUpdateListener(VTabLayoutInternal.SlidingTabIndicator slidingTabIndicator, View startView, View endView) {
        this.indicator = slidingTabIndicator;
        this.startView = startView;
        this.endView = endView;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        VTabLayoutInternal.SlidingTabIndicator slidingTabIndicator = this.indicator;
        float animatedFraction = valueAnimator.getAnimatedFraction();
        VTabLayoutInternal vTabLayoutInternal = slidingTabIndicator.tabLayout;
        // When the start view is null or has zero width, both edges are set to -1, which leaves a
        // zero-width drawable.
        if (this.startView == null || this.startView.getWidth() <= 0) {
            Drawable drawable = vTabLayoutInternal.indicatorDrawable;
            drawable.setBounds(-1, drawable.getBounds().top, -1, vTabLayoutInternal.indicatorDrawable.getBounds().bottom);
        } else {
            int startLeft = slidingTabIndicator.startX;
            int startRight = slidingTabIndicator.endX;
            Drawable drawable2 = vTabLayoutInternal.indicatorDrawable;
            // A negative fraction makes the helper use the unscaled content width. A null end view
            // yields an empty rect, so both edges slide toward 0.
            RectF targetRect = vTabLayoutInternal.indicatorHelper.getIndicatorRect(vTabLayoutInternal, this.endView, -1.0f);
            int targetLeft = (int) targetRect.left;
            // Linear step: startX 100, target left 300 and fraction 0.25 give 100 + round(200 *
            // 0.25) = 150.
            int left = startLeft + Math.round((targetLeft - startLeft) * animatedFraction);
            int right = startRight + Math.round(animatedFraction * ((int) targetRect.right - startRight));
            drawable2.setBounds(left, drawable2.getBounds().top, right, drawable2.getBounds().bottom);
            VTabLayoutInternal.updateIndicatorBounds(vTabLayoutInternal);
        }
        slidingTabIndicator.postInvalidateOnAnimation();
    }
}
