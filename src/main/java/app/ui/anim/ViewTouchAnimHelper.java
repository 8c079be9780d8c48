/*
 * Runs the release half of a press animation on a View. applyPressAnimation reads per-view
 * settings and animators from view tags, stops any running press-down or release animator, and
 * animates scaleX, scaleY and alpha back to 1. attachTouchListener stores the default animation
 * type in a tag and installs the shared touch listener only when the view has no touch listener
 * yet, which it reads by reflection. The view tags are the state these methods share.
 */
package app.ui.anim;

import com.torviria.core.R;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.PathInterpolator;

import com.torviria.core.utils.PressTouchListener;
import com.torviria.core.utils.ViewAnimatorUpdateListener;

import app.util2.ReflectUtils;

public abstract class ViewTouchAnimHelper {
    public static final PathInterpolator interpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1);
    private static final PathInterpolator rebound = new PathInterpolator(0.33f, 0.1f, 0.67f, 1);
    public static final PressTouchListener touchListener = new PressTouchListener(1, true);
    public static boolean enabled = true;

    /**
     * Returns null for a null view, so the tag reads below fall back to their defaults.
     */
    public static Object getViewTag(int key, View view) {
        if (view == null) {
            return null;
        }
        return view.getTag(key);
    }

    public static void applyPressAnimation(View view) {
        ValueAnimator animator;
        // Duration stays 0, so the animation ends at once, when the view is null, disabled or not
        // clickable. Otherwise an Integer duration tag wins over the 250 ms default.
        long duration = 0;
        if (view != null && view.isEnabled() && view.isClickable()) {
            Object durationTag = getViewTag(R.id.torviria_vcore_viewtouchlistener_up_animator_duration_time_rom14, view);
            duration = durationTag instanceof Integer ? (Integer) durationTag : 250;
        }
        Object down = getViewTag(R.id.torviria_vcore_viewtouchlistener_down_animator_rom14, view);
        Object up = getViewTag(R.id.torviria_vcore_viewtouchlistener_up_animator_rom14, view);
        Object animTypeTag = getViewTag(R.id.torviria_vcore_viewtouchlistener_animType_rom14, view);
        Object scaleTag = getViewTag(R.id.torviria_vcore_viewtouchlistener_scale_rom14, view);
        Object alphaTag = getViewTag(R.id.torviria_vcore_viewtouchlistener_alpha_rom14, view);
        ValueAnimator downAnimator = down instanceof ValueAnimator ? (ValueAnimator) down : null;
        ValueAnimator upAnimator = up instanceof ValueAnimator ? (ValueAnimator) up : null;
        // Used when tags are absent or of another type: animType 2, press scale 0.9 and alpha 0.3.
        // A Double 0.8 scale tag is ignored, because only Float is accepted.
        int animType = 2;
        if (animTypeTag instanceof Integer) {
            animType = (Integer) animTypeTag;
        }
        float downScaleX = 0.9f;
        if (scaleTag instanceof Float) {
            downScaleX = (Float) scaleTag;
        }
        float downAlpha = 0.3f;
        if (alphaTag instanceof Float) {
            downAlpha = (Float) alphaTag;
        }
        // Y starts equal to X because one tag holds both scales.
        float downScaleY = downScaleX;
        float startAlpha = downAlpha;
        if (downAnimator != null) {
            // Continue from where a running press-down animation currently is
            if (downAnimator.isRunning()) {
                // The casts assume the down animator holds float values named scaleX, scaleY and
                // alpha. If it stopped mid-press at scale 0.95 and alpha 0.6, the release starts
                // there instead of at 0.9 and 0.3.
                downScaleX = (Float) downAnimator.getAnimatedValue("scaleX");
                downScaleY = (Float) downAnimator.getAnimatedValue("scaleY");
                startAlpha = (Float) downAnimator.getAnimatedValue("alpha");
                downAnimator.cancel();
            }
            // Listeners are removed whether or not it was running, so the down animator no longer
            // drives the view.
            downAnimator.removeAllUpdateListeners();
            downAnimator.removeAllListeners();
        }
        if (upAnimator != null) {
            if (upAnimator.isRunning()) {
                upAnimator.cancel();
            }
            upAnimator.removeAllUpdateListeners();
            upAnimator.removeAllListeners();
        }
        // The first release creates the animator and stores it in the view tag, so later calls
        // reuse and restart the same instance. For a null view it is not stored.
        if (upAnimator == null) {
            animator = new ValueAnimator();
            animator.setInterpolator(interpolator);
            if (view != null) {
                view.setTag(R.id.torviria_vcore_viewtouchlistener_up_animator_rom14, animator);
            }
        } else {
            animator = upAnimator;
        }
        animator.setDuration(duration);
        animator.removeAllUpdateListeners();
        animator.addUpdateListener(new ViewAnimatorUpdateListener(view, animType, 3));
        // Each property runs from its press value to 1.0, restoring full size and opacity.
        animator.setValues(PropertyValuesHolder.ofFloat("scaleX", new float[]{downScaleX, 1.0f}), PropertyValuesHolder.ofFloat("scaleY", new float[]{downScaleY, 1.0f}), PropertyValuesHolder.ofFloat("alpha", new float[]{startAlpha, 1.0f}));
        animator.start();
    }

    public static void attachTouchListener(View view) {
        int animType = 2;
        if (view != null) {
            // Always stores type 2, overwriting any type set earlier.
            view.setTag(R.id.torviria_vcore_viewtouchlistener_animType_rom14, Integer.valueOf(animType));
        }
        if (view != null) {
            Object listenerInfo = ReflectUtils.invokeMethodOrDefault(view, "getListenerInfo", new Class[0], new Object[0], null);
            Object onTouchListener = ReflectUtils.getFieldValue(listenerInfo, "mOnTouchListener");
            // A result that is not an OnTouchListener, including null from a failed reflective
            // lookup, installs the shared listener, while an existing listener is kept.
            if (!(onTouchListener instanceof View.OnTouchListener)) {
                view.setOnTouchListener(touchListener);
            }
        }
    }
}
