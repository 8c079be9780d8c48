/*
 * Tracks the start and finish of the blank view's show and dismiss animators through the view's
 * shared flags and visibility. In mode 0, the start marks an alpha animation as running, forces
 * the icon opaque and makes the view visible, and the end or cancel clears the flag and applies
 * the final alpha. In any other mode, the start marks a dismiss as running, and the end or cancel
 * clears it, restores the default alpha, hides the view with GONE and calls ensureDismissedOnce.
 */
package com.torviria.widget.blank;

import android.animation.Animator;
import android.view.View;

public final class BlankAnimatorListener implements Animator.AnimatorListener {
    public final int mode;
    public final VBlankView blankView;

    public BlankAnimatorListener(VBlankView vBlankView, int mode) {
        this.mode = mode;
        this.blankView = vBlankView;
    }

    private final void onAlphaAnimationFinish(Animator animator) {
    }

    private final void onDismissAnimationFinish(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationCancel(final Animator animator) {
        // Cancel runs the same steps as end, and a cancelled Animator also reports onAnimationEnd
        // afterwards, so these steps can run twice for one animation.
        switch (mode) {
            case 0:
                VBlankView vblankview = this.blankView;
                vblankview.mIsAlphaAnimating = false;
                vblankview.setFinalAlpha();
                return;
            default:
                VBlankView vblankview2 = this.blankView;
                vblankview2.mIsDismissAnimating = false;
                vblankview2.setDefaultAlpha();
                this.blankView.setVisibility(View.GONE);
                this.blankView.ensureDismissedOnce();
                return;
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(final Animator animator) {
        switch (mode) {
            case 0:
                VBlankView vblankview = this.blankView;
                vblankview.mIsAlphaAnimating = false;
                vblankview.setFinalAlpha();
                return;
            default:
                VBlankView vblankview2 = this.blankView;
                vblankview2.mIsDismissAnimating = false;
                vblankview2.setDefaultAlpha();
                this.blankView.setVisibility(View.GONE);
                this.blankView.ensureDismissedOnce();
                return;
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationRepeat(final Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationStart(final Animator animator) {
        switch (mode) {
            case 0:
                VBlankView vblankview = this.blankView;
                vblankview.mIsAlphaAnimating = true;
                View view = vblankview.mBlankIcon;
                if (view != null) {
                    view.setAlpha(1.0f);
                }
                // The view becomes visible only here, when the reveal begins, so it stays hidden
                // until the animator actually starts.
                this.blankView.setVisibility(View.VISIBLE);
                return;
            default:
                this.blankView.mIsDismissAnimating = true;
                return;
        }
    }
}
