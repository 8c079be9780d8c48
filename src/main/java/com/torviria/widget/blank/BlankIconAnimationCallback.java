/*
 * Loops the icon's animated drawable: when a run ends and the view's alwaysAnimating flag is set,
 * the animation starts again; otherwise it stops after one pass.
 */
package com.torviria.widget.blank;

import android.graphics.drawable.Animatable2;
import android.graphics.drawable.Drawable;

public final class BlankIconAnimationCallback extends Animatable2.AnimationCallback {
    public final VBlankView blankView;

    public BlankIconAnimationCallback(VBlankView vBlankView) {
        this.blankView = vBlankView;
    }

    @Override
    public final void onAnimationEnd(final Drawable drawable) {
        final VBlankView vblankview = this.blankView;
        if (vblankview.alwaysAnimating) {
            vblankview.mIconDrawable.startAnimation();
        }
    }
}
