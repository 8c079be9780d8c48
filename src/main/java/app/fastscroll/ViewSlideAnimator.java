/*
 * Shows and hides a view with two separate animations: a slide that moves it off the edge it
 * touches while fading, and a plain fade. The visible and fadeActive flags make each show and hide
 * pair idempotent, so repeated calls do not restart an animation. The two pairs keep their state
 * independently.
 */
package app.fastscroll;

import android.view.View;
import android.view.animation.PathInterpolator;

import animator.ViewUpdateListener;

public final class ViewSlideAnimator {
    public static final PathInterpolator fadeInterpolator = new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f);
    public static final PathInterpolator slideInterpolator = new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f);
    public static final PathInterpolator easeInOutInterpolator = new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f);
    public boolean visible = true;
    public boolean fadeActive = false;
    public boolean animating;
    public final View target;

    public ViewSlideAnimator(View target) {
        this.target = target;
    }

    /**
     * Slides only when the view sits flush against target's trailing edge (left edge at 0 in RTL,
     * right edge at target's width otherwise), moving it one width outward; anywhere else it fades
     * in place. Takes 150ms.
     */
    public final void slideOut(View drawable) {
        if (!visible) {
            return;
        }

        visible = false;
        View scroller = target;
        boolean isRTL = scroller.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        int slideDist = Math.max(drawable.getWidth(), drawable.getWidth());
        float targetX = 0f;

        if (isRTL) {
            if (drawable.getLeft() == 0) {
                targetX = -slideDist;
            } else {
                targetX = 0f;
            }
        } else {
            if (drawable.getRight() == scroller.getWidth()) {
                targetX = slideDist;
            } else {
                targetX = 0f;
            }
        }
        drawable.animate().alpha(0f).translationX(targetX).setDuration(150).setInterpolator(slideInterpolator).start();
    }

    public final void fadeOut(View drawable) {
        if (!fadeActive) {
            return;
        }
        fadeActive = false;
        // Resets translation to 0 while fading, so a view that was slid away returns to its place
        // as it disappears.
        drawable.animate().alpha(0f).translationX(0f).setDuration(200).setInterpolator(fadeInterpolator).start();
    }

    public final void slideIn(View drawable) {
        if (visible) {
            return;
        }
        visible = true;
        drawable.animate().alpha(1f).translationX(0f).setDuration(150).setInterpolator(slideInterpolator).start();
    }

    public final void fadeIn(View drawable) {
        if (fadeActive) {
            return;
        }
        fadeActive = true;

        // Only fade-in attaches a ViewUpdateListener, built from this animator and the view, which
        // is called on every animation frame.
        drawable.animate().alpha(1f).translationX(0f).setDuration(200).setInterpolator(fadeInterpolator)
                .setUpdateListener(new ViewUpdateListener(4, this, drawable)).start();
    }
}
