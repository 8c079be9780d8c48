/*
 * Serves as one animator listener for four kinds of target, chosen by activityState: 0 a
 * LocationData, 1 a ComplexSplashView, 2 a TipsPopupWindow, and any other value a FastScroller.
 * End and cancel finish or dismiss the target, while start only acts for the scroller, where it
 * plays haptic feedback. The target is cast on each callback, so it must match the state.
 */
package app.tabs.helper;

import android.animation.Animator;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;

import app.fastscroll.FastScroller;

import com.torviria.widget.privacycompliance.VBasePrivacyComplianceView;
import com.vivo.walkietalkie.ComplexSplashView;

import java.lang.reflect.Method;

import tips.popup.TipsPopupWindow;

public final class AnimatorEventListener implements Animator.AnimatorListener {

    public final int activityState;
    public final Object target;


    public AnimatorEventListener(int state, Object obj) {
        this.activityState = state;
        this.target = obj;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        switch (this.activityState) {
            case 0:
                // Cancel and end make the same finish call, so state 0 completes the same way
                // however the animation stops.
                LocationData.finishAnimation((LocationData) this.target);
                return;
            case 1:
                break;
            case 2:
                TipsPopupWindow tipsPopupWindow = (TipsPopupWindow) this.target;
                // Cancelling uses dismissViaSuperAlt where onAnimationEnd uses dismissViaSuper;
                // both then hide the layout (4 is View.INVISIBLE) and clear dismissing.
                TipsPopupWindow.dismissViaSuperAlt(tipsPopupWindow);
                View layout = tipsPopupWindow.layout;
                layout.setVisibility(4);
                tipsPopupWindow.dismissing = false;
                break;
            default:
                return;
        }
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        switch (this.activityState) {
            case 0:
            case 1:
            case 2:
                break;
            default:
                // Only states outside 0 to 2 react to the start, so the target here is the
                // FastScroller.
                vibrateOnStart(animator);
                break;
        }
    }

    // Triggers the vendor haptic effect when the scroller has vibration enabled.
    private void vibrateOnStart(Animator animator) {
        FastScroller fastScroller = (FastScroller) this.target;
        if (fastScroller.vibrateEnabled) {
            Vibrator vibrator = fastScroller.vibrator;
            // The system setting defaults to 1 when it is missing, so feedback plays unless haptic
            // feedback is turned off.
            if (vibrator != null && Settings.System.getInt(fastScroller.context.getContentResolver(), "haptic_feedback_enabled", 1) != 0) {
                Class<? extends Vibrator> clsT = vibrator.getClass();
                try {
                    // getDeclaredMethod looks only at the vibrator's exact runtime class; when
                    // that class lacks vibratorPro, the exception is caught and logged and no
                    // vibration happens.
                    Method mVibratorPro = clsT.getDeclaredMethod("vibratorPro", Integer.TYPE, Long.TYPE, Integer.TYPE);
                    if (mVibratorPro != null) {
                        mVibratorPro.invoke(vibrator, 113, -1, -1);
                    }
                } catch (Exception e) {
                    com.torviria.core.utils.WidgetLog.errorGlobal(e.getMessage());
                }
            }
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        switch (this.activityState) {
            case 0:
                LocationData.finishAnimation((LocationData) this.target);
                return;
            case 1:
                // The flag is set before onSplashAnimationEnd runs, so anything that callback
                // triggers already sees it as true.
                VBasePrivacyComplianceView.needAccessibilityAnnounce = true;
                ((ComplexSplashView) this.target).onSplashAnimationEnd();
                return;
            case 2:
                TipsPopupWindow tipsPopupWindow = (TipsPopupWindow) this.target;
                TipsPopupWindow.dismissViaSuper(tipsPopupWindow);
                View layout = tipsPopupWindow.layout;
                layout.setVisibility(4);
                tipsPopupWindow.dismissing = false;
                return;
            default:
        }
    }
}
