/*
 * Toggles a GuideView's visibility around an animation, logging each change under the tag
 * GuideView. With type 0 the view becomes VISIBLE when the animation starts. With any other type
 * it becomes GONE when the animation ends. Cancel and repeat callbacks do nothing.
 */
package com.vivo.walkietalkie.biz_common.ui;

import android.animation.Animator;
import android.view.View;

import com.vivo.libbase.log.LogUtils;

public final class GuideViewAnimListener implements Animator.AnimatorListener {

    public final int type;

    public final GuideView view;

    public GuideViewAnimListener(GuideView guideView, int type) {
        this.type = type;
        this.view = guideView;
    }

    private final void onFadeInStep(Animator animator) {
    }

    private final void onFadeOutStep(Animator animator) {
    }

    private final void onSlideInStep(Animator animator) {
    }

    private final void onSlideOutStep(Animator animator) {
    }

    private final void onScaleStep(Animator animator) {
    }

    private final void onAlphaStep(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationCancel(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        // Type 0 ignores the end, so a view shown at start stays visible. By the Animator contract
        // a cancelled animation still receives onAnimationEnd, so a non-zero type hides the view
        // even when the animation is cancelled.
        switch (this.type) {
            case 0:
                return;
            default:
                LogUtils.debug("GuideView", "doOnEnd");
                this.view.setVisibility(View.GONE);
                return;
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationStart(Animator animator) {
        switch (this.type) {
            case 0:
                LogUtils.debug("GuideView", "doOnStart");
                this.view.setVisibility(View.VISIBLE);
                return;
            default:
                return;
        }
    }
}
