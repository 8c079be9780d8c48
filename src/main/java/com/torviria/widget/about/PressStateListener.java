/*
 * Mirrors animator state into the owner's pressing flag: mode 0 sets it when an animation starts,
 * and mode 1 clears it when one ends. Every other pairing of mode and callback does nothing.
 */
package com.torviria.widget.about;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * mode 0：按压动画开始时标记按压中；mode 1：松开动画结束时清除按压标记
 */
public final class PressStateListener extends AnimatorListenerAdapter {
    public final int mode;

    public final ClickableSpanTextView owner;

    public PressStateListener(ClickableSpanTextView owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator item) {
        switch (mode) {
            case 0 -> owner.pressing = true;
            default -> super.onAnimationStart(item);
        }
    }

    @Override
    public void onAnimationEnd(Animator item) {
        // onAnimationEnd also runs after cancel(), so a release cut short by a new press clears
        // the flag just before that press sets it again.
        switch (mode) {
            case 1 -> owner.pressing = false;
            default -> super.onAnimationEnd(item);
        }
    }

}
