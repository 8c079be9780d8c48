/*
 * Drives hover feedback for a TargetView by building AnimatorSets over its scale, alpha and
 * translation properties, each running 217 ms on one shared curve. d scales from 1 up to the
 * view's scale coefficient on entry, while a and b move scale and alpha between hover and down
 * values in opposite directions. e, c and f move or restore the translation. The view's down flag
 * links the calls: a sets it, b and c clear it, and e reads it to choose between a plain exit and
 * the release-and-exit path of c.
 */
package hover.anim;

import app.dispatch.HoverAnimatorListener;
import app.dispatch.IndexedAnimatorListener;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.PathInterpolator;

import com.vivo.widget.hover.base.d_2;
import com.vivo.widget.hover.view.TargetView;

import log.HoverLog;

public final class HoverCallbackHolder extends d_2 {
    /**
     * Cubic Bezier easing from (0,0) through control points (0.25,0.45) and (0.3,1) to (1,1);
     * every set built here reuses this one instance.
     */
    public final PathInterpolator interpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1.0f);

    /**
     * Scale runs from the coefficient back to 1 while alpha moves from the origin value to the
     * alpha coefficient; with a coefficient of 1.1 the view shrinks from 110% to 100%.
     */
    @Override
    public final void a(TargetView view) {
        if (view == null) {
            return;
        }

        if (HoverLog.debugEnabled) {
            HoverLog.log("actionDown target : " + view.getTargetView());
        }

        View targetView = view.getTargetView();
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(targetView, "scaleX", view.getScaleCoefficient(), 1f),
                ObjectAnimator.ofFloat(targetView, "scaleY", view.getScaleCoefficient(), 1f),
                ObjectAnimator.ofFloat(targetView, "alpha", view.getOriginAlpha(), view.getAlphaCoefficient()));
        animatorSet.setDuration(217);
        animatorSet.setInterpolator(interpolator);
        animatorSet.addListener(new IndexedAnimatorListener(27, view));
        // The flag and the stored set are written before start, so an e call that arrives while
        // this set runs already takes the c path.
        view.setDown(true);
        view.setDownAnimatorSet(animatorSet);
        animatorSet.start();
    }

    /**
     * Reverse of a: scale grows from 1 to the coefficient and alpha returns to its origin value,
     * and this listener also receives this holder.
     */
    @Override
    public final void b(TargetView view) {
        if (view == null) {
            return;
        }

        if (HoverLog.debugEnabled) {
            HoverLog.log("actionUp target : " + view.getTargetView());
        }

        View targetView = view.getTargetView();
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(targetView, "scaleX", 1f, view.getScaleCoefficient()),
                ObjectAnimator.ofFloat(targetView, "scaleY", 1f, view.getScaleCoefficient()),
                ObjectAnimator.ofFloat(targetView, "alpha", view.getAlphaCoefficient(), view.getOriginAlpha()));
        animatorSet.setDuration(217);
        animatorSet.setInterpolator(interpolator);
        animatorSet.addListener(new HoverAnimatorListener(7, this, view));
        view.setDown(false);
        view.setUpAnimatorSet(animatorSet);
        animatorSet.start();
    }

    /**
     * Reached from e when the view is left while down. It clears the flag first, then in one set
     * returns scale to 1, alpha to origin and both translations from their offsets at build time
     * to the stored origins.
     */
    @Override
    public final void c(TargetView view) {
        if (view == null) {
            return;
        }

        if (HoverLog.debugEnabled) {
            HoverLog.log("actionUpWithExit target : " + view.getTargetView());
        }

        view.setDown(false);
        View targetView = view.getTargetView();
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(targetView, "scaleX", view.getScaleCoefficient(), 1f),
                ObjectAnimator.ofFloat(targetView, "scaleY", view.getScaleCoefficient(), 1f),
                ObjectAnimator.ofFloat(targetView, "translationX", view.getTargetView().getTranslationX(), view.getOriginTranslationX()),
                ObjectAnimator.ofFloat(targetView, "translationY", view.getTargetView().getTranslationY(), view.getOriginTranslationY()),
                ObjectAnimator.ofFloat(targetView, "alpha", view.getAlphaCoefficient(), view.getOriginAlpha()));
        animatorSet.setDuration(217);
        animatorSet.setInterpolator(interpolator);
        animatorSet.start();
    }

    /**
     * Only scale changes on entry; alpha and translation stay as they are.
     */
    @Override
    public final void d(TargetView view) {
        if (view == null) {
            return;
        }

        if (HoverLog.debugEnabled) {
            HoverLog.log("enter target : " + view.getTargetView());
        }

        View targetView = view.getTargetView();
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(targetView, "scaleX", 1f, view.getScaleCoefficient()),
                ObjectAnimator.ofFloat(targetView, "scaleY", 1f, view.getScaleCoefficient()));
        animatorSet.setDuration(217);
        animatorSet.setInterpolator(interpolator);
        animatorSet.start();
    }

    @Override
    public final void e(TargetView view) {
        if (view == null) {
            return;
        }

        HoverLog.log("exit target : " + view.getTargetView());

        // Exiting while pressed plays the combined release-and-exit animation
        if (view.isDown()) {
            c(view);
            return;
        }

        View targetView = view.getTargetView();
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(targetView, "scaleX", view.getScaleCoefficient(), 1f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(targetView, "scaleY", view.getScaleCoefficient(), 1f);
        // With forbidAnim set, translation is not animated here, which matches f skipping
        // translation under the same flag.
        if (view.isForbidAnim()) {
            animatorSet.playTogether(scaleXAnimator, scaleYAnimator);
        } else {
            animatorSet.playTogether(scaleXAnimator, scaleYAnimator,
                    ObjectAnimator.ofFloat(targetView, "translationX", view.getTargetView().getTranslationX(), view.getOriginTranslationX()),
                    ObjectAnimator.ofFloat(targetView, "translationY", view.getTargetView().getTranslationY(), view.getOriginTranslationY()));
        }

        animatorSet.setDuration(217);
        animatorSet.setInterpolator(interpolator);
        animatorSet.start();
    }

    /**
     * Adds each offset times its ratio to the current translation, so calls accumulate: offsetX
     * 10, ratio 0.5 and translationX 3 give 8. Nothing is animated here; c or e later animates
     * back to the origin translation.
     */
    @Override
    public final void f(TargetView view, int offsetX, int offsetY, float horizontalRatio, float verticalRatio) {
        if (view == null) {
            return;
        }

        View targetView = view.getTargetView();
        if (!view.isForbidAnim()) {
            targetView.setTranslationX(offsetX * horizontalRatio + targetView.getTranslationX());
            targetView.setTranslationY(offsetY * verticalRatio + targetView.getTranslationY());
        }
    }
}
