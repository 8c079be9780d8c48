/*
 * Shows or hides a GuideBlueToothView around an animation, chosen by type. Type 0 hides the view
 * and clears its shown flag when the animation ends. Type 1 makes the view visible and sets shown
 * when the animation starts. Every other type and callback combination falls back to the adapter's
 * default.
 */
package com.vivo.walkietalkie.biz_common.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class GuideBlueToothAnimListener extends AnimatorListenerAdapter {

    /**
     * Fixed at construction, so one instance handles only one direction: 0 for hiding at the end,
     * 1 for showing at the start.
     */
    public final int type;

    public final GuideBlueToothView view;

    public GuideBlueToothAnimListener(GuideBlueToothView guideBlueToothView, int type) {
        this.type = type;
        this.view = guideBlueToothView;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animator) {
        switch (this.type) {
            case 0:
                GuideBlueToothView guideBlueToothView = this.view;
                // Visibility and shown are updated together so the flag matches what is on
                // screen.
                guideBlueToothView.setVisibility(View.GONE);
                guideBlueToothView.shown = false;
                return;
            default:
                super.onAnimationEnd(animator);
                return;
        }
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationStart(Animator animator) {
        switch (this.type) {
            case 1:
                GuideBlueToothView guideBlueToothView = this.view;
                guideBlueToothView.setVisibility(View.VISIBLE);
                guideBlueToothView.shown = true;
                return;
            default:
                super.onAnimationStart(animator);
                return;
        }
    }
}
