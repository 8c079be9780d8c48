/*
 * Drives a per-view press animation: onTouch filters out disabled cases, a down builds and starts
 * a shrink-and-fade animator, and a release hands off to the helper. Animators live in view tags,
 * so each view reuses one down animator, and a running up animator is cancelled first.
 */
package com.torviria.core.utils;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

import com.torviria.core.R;

import app.ui.anim.ViewTouchAnimHelper;

/**
 * The press feedback of ViewTouchAnimHelper.attachTouchListener: a press shrinks and fades the view
 * (scale and alpha from its view tags, 0.9 and 0.3 by default) and a release or cancel plays it back
 * with ViewTouchAnimHelper.applyPressAnimation. It never consumes the event, so clicks still arrive.
 */
public final class PressTouchListener implements View.OnTouchListener {
    /**
     * Passed to each ViewAnimatorUpdateListener that a press creates.
     */
    public final int phase;
    /**
     * False turns this listener off; the helper's global switch is checked as well.
     */
    public final boolean enabled;

    public PressTouchListener(int phase, boolean enabled) {
        this.phase = phase;
        this.enabled = enabled;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // If any check fails, the view is left untouched and the event passes through.
        if (!enabled || !ViewTouchAnimHelper.enabled || !view.isEnabled() || !view.isClickable()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressDown(view);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                ViewTouchAnimHelper.applyPressAnimation(view);
                break;
            default:
                break;
        }
        // Returning false keeps the view's own click handling.
        return false;
    }

    private void pressDown(View view) {
        Object animTypeTag = view.getTag(R.id.torviria_vcore_viewtouchlistener_animType_rom14);
        Object scaleTag = view.getTag(R.id.torviria_vcore_viewtouchlistener_scale_rom14);
        Object alphaTag = view.getTag(R.id.torviria_vcore_viewtouchlistener_alpha_rom14);
        // A tag of the wrong type counts as missing: a Double 0.8 for scale falls back to 0.9.
        int animType = animTypeTag instanceof Integer ? (Integer) animTypeTag : 2;
        float scale = scaleTag instanceof Float ? (Float) scaleTag : 0.9f;
        float alpha = alphaTag instanceof Float ? (Float) alphaTag : 0.3f;
        Object up = view.getTag(R.id.torviria_vcore_viewtouchlistener_up_animator_rom14);
        // Cancelling the release first stops it fighting the press over scale and alpha.
        if (up instanceof ValueAnimator && ((ValueAnimator) up).isRunning()) {
            ((ValueAnimator) up).cancel();
        }
        Object down = view.getTag(R.id.torviria_vcore_viewtouchlistener_down_animator_rom14);
        ValueAnimator animator;
        // A reused animator needs its old update listeners removed, or those from earlier presses
        // keep firing alongside the new one.
        if (down instanceof ValueAnimator) {
            animator = (ValueAnimator) down;
            animator.cancel();
            animator.removeAllUpdateListeners();
        } else {
            animator = new ValueAnimator();
            animator.setInterpolator(ViewTouchAnimHelper.interpolator);
            view.setTag(R.id.torviria_vcore_viewtouchlistener_down_animator_rom14, animator);
        }
        animator.setDuration(200L);
        animator.addUpdateListener(new ViewAnimatorUpdateListener(view, animType, phase));
        // Start values are the view's current ones, so a press during a release goes on from, say,
        // scale 0.95 to 0.9.
        animator.setValues(PropertyValuesHolder.ofFloat("scaleX", view.getScaleX(), scale),
                PropertyValuesHolder.ofFloat("scaleY", view.getScaleY(), scale),
                PropertyValuesHolder.ofFloat("alpha", view.getAlpha(), alpha));
        animator.start();
    }
}
