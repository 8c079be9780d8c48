/*
 * Animator listener that cross-fades a VToolbar between its internal toolbar and its edit layout
 * using the animator's "alpha" value. Mode chooses which view is faded and which views are shown
 * or hidden when the animation starts and ends.
 */
package app.symbol;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;

import com.torviria.core.utils.NullSafeViews;
import com.torviria.widget.toolbar.VToolbar;

public  final class ToolbarTransitionListener implements AnimatorEventListener {

    public final int mode;
    public final VToolbar toolbar;

    public ToolbarTransitionListener(VToolbar toolbar, int mode) {
        this.mode = mode;
        this.toolbar = toolbar;
    }
    @Override
    public final void onAnimationEnd(Animator animation) {
        if (this.mode != 0) {
            if (this.mode != 1) {
                if (this.mode != 2) {
                    VToolbar toolbar = this.toolbar;
                    //动画结束后隐藏View
                    NullSafeViews.applyAlpha(toolbar.mVEditLayout, 0.0f);
                    NullSafeViews.setVisibility(View.GONE, toolbar.mVEditLayout);
                } else {
                    VToolbar toolbar = this.toolbar;
                    NullSafeViews.applyAlpha(toolbar.mVToolbarInternal, 1.0f);
                    NullSafeViews.setVisibility(View.VISIBLE, toolbar.mVToolbarInternal);
                    NullSafeViews.applyAlpha(toolbar.mVEditLayout, 0.0f);
                    NullSafeViews.setVisibility(View.GONE, toolbar.mVEditLayout);
                }
            } else {
                VToolbar toolbar = this.toolbar;
                NullSafeViews.applyAlpha(toolbar.mVEditLayout, 1.0f);
                NullSafeViews.setVisibility(View.VISIBLE, toolbar.mVEditLayout);
                //动画结束后隐藏View
                NullSafeViews.applyAlpha(toolbar.mVToolbarInternal, 0.0f);
                NullSafeViews.setVisibility(View.GONE, toolbar.mVToolbarInternal);
            }
        } else {
            VToolbar toolbar = this.toolbar;
            NullSafeViews.applyAlpha(toolbar.mVToolbarInternal, 0.0f);
            NullSafeViews.setVisibility(View.GONE, toolbar.mVToolbarInternal);
        }
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        if (this.mode != 0) {
            if (this.mode != 1) {
                if (this.mode == 2) {
                    VToolbar toolbar = this.toolbar;
                    NullSafeViews.applyAlpha(toolbar.mVToolbarInternal, 0.0f);
                    NullSafeViews.setVisibility(View.VISIBLE, toolbar.mVToolbarInternal);
                }
            } else {
                VToolbar toolbar = this.toolbar;
                NullSafeViews.applyAlpha(toolbar.mVEditLayout, 0.0f);
                NullSafeViews.setVisibility(View.VISIBLE, toolbar.mVEditLayout);
            }
        }
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        if (this.mode != 0) {
            if (this.mode != 1) {
                if (this.mode != 2) {
                    float floatValue = (Float) animation.getAnimatedValue("alpha");
                    VToolbar toolbar = this.toolbar;
                    NullSafeViews.applyAlpha(toolbar.mVEditLayout, floatValue);
                } else {
                    float floatValue = (Float) animation.getAnimatedValue("alpha");
                    VToolbar toolbar = this.toolbar;
                    NullSafeViews.applyAlpha(toolbar.mVToolbarInternal, floatValue);
                    NullSafeViews.setVisibility(View.VISIBLE, toolbar.mVToolbarInternal);
                }
            } else {
                float floatValue = (Float) animation.getAnimatedValue("alpha");
                VToolbar toolbar = this.toolbar;
                NullSafeViews.applyAlpha(toolbar.mVEditLayout, floatValue);
                NullSafeViews.setVisibility(View.VISIBLE, toolbar.mVEditLayout);
            }
        } else {
            float floatValue = (Float) animation.getAnimatedValue("alpha");
            VToolbar toolbar = this.toolbar;
            NullSafeViews.applyAlpha(toolbar.mVToolbarInternal, floatValue);
        }
    }
}
