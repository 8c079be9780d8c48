/*
 * Restarts the blank view's reveal from a clean state as a Runnable. It resets the dismissal, the
 * icon drawable and the alpha, hides the view and scrolls it to the top, then starts the icon and
 * alpha animations.
 */
package com.torviria.widget.blank;

import android.view.View;

public final class BlankResetRunnable implements Runnable {
    public final VBlankView blankView;

    public BlankResetRunnable(VBlankView vBlankView) {
        this.blankView = vBlankView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        VBlankView vblankview = this.blankView;
        // A reveal already in progress is left to run rather than restarted.
        if (!vblankview.mIsAlphaAnimating) {
            vblankview.ensureDismissedOnce();
            vblankview.initIconDrawable();
            vblankview.setDefaultAlpha();
            // A visible view is hidden so the reveal animator's start can show it
            // again.
            if (vblankview.getVisibility() == View.VISIBLE) {
                vblankview.setVisibility(View.GONE);
            }
            vblankview.scrollTo(0, 0);
            if (vblankview.mIconDrawable != null) {
                vblankview.mIconDrawable.startAnimation();
            }
            vblankview.mAlphaAnimator.start();
        }
    }
}
