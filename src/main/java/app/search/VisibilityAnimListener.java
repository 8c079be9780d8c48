/*
 * Animator listener that connects VSearchViewImpl animations to visibility and switch hooks,
 * chosen by kind. Kind 0 sets toolbar content alpha to 0 at the start and back to 1 at the end.
 * Kind 1 wraps the switch to normal. Kind 2 calls postSwitchToSearch(false, true) at the end. Kind
 * 3 hides the search list at the end. Kind 4 shows the list at the start and applies the search
 * result background. The String constructor is another way to get kind 3 and ignores its argument.
 */
package app.search;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

public final class VisibilityAnimListener extends AnimatorListenerAdapter {

    public final int kind;
    /** 0=toolbar content alpha, 1=switch to normal, 2=post switch at end,
     *  3=hide search list at end, 4=show search list at start */
    public final VSearchViewImpl controller;

    public VisibilityAnimListener(VSearchViewImpl controller, int kind) {
        this.kind = kind;
        this.controller = controller;
    }

    /** Creates the listener that hides the search list when the animation ends. */
    public VisibilityAnimListener(VSearchViewImpl controller, String ignored) {
        this.kind = 3;
        this.controller = controller;
    }

    private void handleAnimatorEvent(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (kind == 0) {
            super.onAnimationStart(animation);
            controller.setToolbarContentAlpha(0f);
        } else if (kind == 1) {
            controller.onSwitchToNormalStart();
        } else if (kind == 4) {
            VSearchViewImpl coreview = controller;
            coreview.searchListView.setVisibility(View.VISIBLE);
            if (coreview.getWindowBackground() instanceof ColorDrawable) {
                coreview.searchListView.setBackgroundColor(((ColorDrawable) coreview.searchResultBackground).getColor());
            } else {
                coreview.searchListView.setBackground(coreview.searchResultBackground);
            }
        } else {
            super.onAnimationStart(animation);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Cancelling a kind 1 animation adds nothing here; the switch to normal still finishes
        // through the end callback.
        if (kind != 1) super.onAnimationCancel(animation);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (kind == 0) {
            super.onAnimationEnd(animation);
            controller.setToolbarContentAlpha(1f);
        } else if (kind == 1) {
            controller.onSwitchToNormalEnd();
        } else if (kind == 2) {
            super.onAnimationEnd(animation);
            controller.postSwitchToSearch(false, true);
        } else if (kind == 3) {
            // Kind 3 uses INVISIBLE, which keeps the list's layout space, while SearchAnimListener
            // kind 3 uses GONE.
            controller.searchListView.setVisibility(View.INVISIBLE);
        } else {
            super.onAnimationEnd(animation);
        }
    }
}
