/*
 * Drives per-frame fading of a VBlankView's content as a ValueAnimator update listener, copying
 * the animator's current Float value into the alpha of several child views. The mode fixed at
 * construction picks which set of views fades, and the view's fields are written directly on every
 * frame.
 */
package com.torviria.widget.blank;

import android.animation.ValueAnimator;
import android.view.View;

public final class BlankAlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final VBlankView blankView;

    public BlankAlphaUpdateListener(VBlankView vBlankView, int mode) {
        this.mode = mode;
        this.blankView = vBlankView;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
        // Mode 0 fades both text views and up to three operate buttons but leaves the icon alone;
        // any other mode fades the icon and the two center buttons but not the bottom button.
        switch (mode) {
            case 0:
                // The animator must produce Float values, for example from ofFloat, or this cast
                // throws ClassCastException.
                float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                VBlankView vblankview = this.blankView;
                vblankview.mBlankTextView.setAlpha(floatValue);
                vblankview.mBlankAssistTextView.setAlpha(floatValue);
                BlankButtonFactory factory = vblankview.mCenterOperate;
                // Each button holder may be absent, so it is skipped when null.
                if (factory != null) {
                    factory.button.setAlpha(floatValue);
                }
                BlankButtonFactory factory2 = vblankview.mCenterOperate1;
                if (factory2 != null) {
                    factory2.button.setAlpha(floatValue);
                }
                BlankButtonFactory factory3 = vblankview.mBottomOperate;
                if (factory3 != null) {
                    factory3.button.setAlpha(floatValue);
                    return;
                }
                return;
            default:
                float floatValue2 = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                VBlankView vblankview2 = this.blankView;
                vblankview2.mBlankTextView.setAlpha(floatValue2);
                vblankview2.mBlankAssistTextView.setAlpha(floatValue2);
                View view = vblankview2.mBlankIcon;
                if (view != null) {
                    view.setAlpha(floatValue2);
                }
                BlankButtonFactory factory4 = vblankview2.mCenterOperate;
                if (factory4 != null) {
                    factory4.button.setAlpha(floatValue2);
                }
                BlankButtonFactory factory5 = vblankview2.mCenterOperate1;
                if (factory5 != null) {
                    factory5.button.setAlpha(floatValue2);
                    return;
                }
                return;
        }
    }
}
