/*
 * Routes ValueAnimator frames to a target chosen by kind, casting owner and extra inside each
 * branch. Kind 0 reads the strokeColor and solidColor values for an EditTextStrokeHelper gradient.
 * Kind 1 copies the single animated float to every view in an array, as the property picked by the
 * SwitchCallback's kind. Kind 2 scales a FadeScaleAnimator and redraws its view, kind 3 moves a
 * tab view, kind 5 moves a sideslip helper's position, and any other kind advances a
 * SpinnerDrawable. Objects that do not match kind throw ClassCastException.
 */
package ui.edittext.stroke;

import android.animation.ValueAnimator;
import android.view.View;

import cyrefen.FadeScaleAnimator;
import com.torviria.widget.sideslip.a_2;
import com.torviria.widget.tabs.internal.VTabLayoutInternal;
import app.dispatch.SwitchCallback;
import app.sps.DisplayUtils;
import app.fastscroll.ViewSlideAnimator;
import app.ui.text.LayoutUtils;
import spinner.SpinnerDrawable;
import spinner.SpinnerState;

/**
 * Update listener shared by several animations; {@code kind} selects which one it drives.
 */
public final class MultiAnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {

    public final int kind;
    public final Object owner;      // primary target (view, array of views, helper, etc.)
    public final Object extra;      // secondary object depending on kind

    public MultiAnimatorUpdater(int kind, Object owner, Object extra) {
        this.kind = kind;
        this.owner = owner;
        this.extra = extra;
    }

    // Same as above, but with owner and extra passed in the opposite order.
    public MultiAnimatorUpdater(int kind, Object extra, Object owner, boolean reversed) {
        this.kind = kind;
        this.extra = extra;
        this.owner = owner;
    }

    /**
     * Builds kind 5 with this animator as extra, so frames are read from it rather than from the
     * animator passed to onAnimationUpdate.
     */
    public MultiAnimatorUpdater(a_2 owner, ValueAnimator animator, float value) {
        this.kind = 5;
        this.owner = owner;
        this.extra = animator;
    }

    /**
     * Kind 1 with SwitchCallback kind 11, so each frame sets translationY on every view; the views
     * array becomes owner through the swapped-order constructor.
     */
    public static MultiAnimatorUpdater ofTranslationY(View... views) {
        return new MultiAnimatorUpdater(1, new SwitchCallback(11), views, false);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator anim) {
        switch (kind) {
            case 0: {
                EditTextStrokeHelper helper = (EditTextStrokeHelper) owner;
                // The default 1 matches the factor the listener's start callback applies.
                float strokeValue = LayoutUtils.getFloatOrDefault(anim.getAnimatedValue("strokeColor"), 1.0f);
                float fillValue = LayoutUtils.getFloatOrDefault(anim.getAnimatedValue("solidColor"), 1.0f);
                Integer[] outerInner = (Integer[]) extra;
                EditTextStrokeHelper.applyGradientColors(helper, strokeValue, fillValue, outerInner);
                break;
            }
            case 1: {
                SwitchCallback callback = (SwitchCallback) extra;
                View[] views = (View[]) owner;
                for (View view : views) {
                    // 10 sets translationX, 11 translationY, 12 both scales; any other kind sets
                    // alpha. Example: a SwitchCallback of 13 fades every view.
                    switch (callback.kind) {
                        case 10:
                            // The animator must produce Float values; any other type throws
                            // ClassCastException.
                            view.setTranslationX((Float) anim.getAnimatedValue());
                            break;
                        case 11:
                            view.setTranslationY((Float) anim.getAnimatedValue());
                            break;
                        case 12: {
                            Float scale = (Float) anim.getAnimatedValue();
                            view.setScaleX(scale);
                            view.setScaleY(scale);
                            break;
                        }
                        default:
                            view.setAlpha((Float) anim.getAnimatedValue());
                            break;
                    }
                }
                break;
            }
            case 2: {
                FadeScaleAnimator animatorTarget = (FadeScaleAnimator) extra;
                float scale = (Float) anim.getAnimatedValue();
                animatorTarget.setScale(scale);
                View view = (View) owner;
                view.invalidate();
                break;
            }
            case 3: {
                VTabLayoutInternal tabLayout = (VTabLayoutInternal) owner;
                View targetView = (View) extra;
                float value = (Float) anim.getAnimatedValue();
                // Translation is applied only while segmentClipEnabled is not TRUE; otherwise frames are
                // skipped and the view stays where it is.
                if (!Boolean.TRUE.equals(tabLayout.segmentClipEnabled)) {
                    targetView.setTranslationY(value);
                }
                break;
            }
            case 4: {
                View target = (View) extra;
                // 0 is View.VISIBLE, so only shown, non-transparent views pass.
                if (target.getVisibility() == 0 && target.getAlpha() > 0.0F) {
                    ViewSlideAnimator util = (ViewSlideAnimator) owner;
                    util.getClass();
                }
                break;
            }
            case 5: {
                a_2 helper = (a_2) owner;
                // Frames are ignored while n is false; the value comes from the stored animator.
                if (helper.n) {
                    helper.b = 2;
                    float value = (Float) ((ValueAnimator) extra).getAnimatedValue();
                    helper.c(value);
                    helper.d.setCurrentPosition(value);
                    helper.d.invalidate();
                }
                break;
            }
            default: {
                float ratio = (Float) anim.getAnimatedValue();
                SpinnerDrawable spinnerDrawable = (SpinnerDrawable) owner;
                spinnerDrawable.getClass();
                SpinnerState state = (SpinnerState) extra;
                // Color is updated from the ratio before progress, then the drawable redraws once
                // per frame.
                SpinnerDrawable.updateColor(ratio, state);
                spinnerDrawable.applyProgress(ratio, state, false);
                spinnerDrawable.invalidateSelf();
                break;
            }
        }
    }
}
