/*
 * Listener for two animations of a VMoveBoolButton; the log text names mode 0 off-to-on and any
 * other mode on-to-off. At start, when a_2.u holds for the button's a_4, it copies t0 into v0 for
 * mode 0 and s0 into u0 otherwise. At end it restores p0 as the interpolator of D0 or C0, logs,
 * may call f(), and clears a view tag. Cancel only logs and clears the same tag.
 */
package ui.toggle;

import android.animation.Animator;

import androidx.preference.CommonCalls;

import app.ui.theme.CompatUtils;

import com.torviria.widget.components.switches.VMoveBoolButton;
import com.torviria.widget.components.switches.a_2;

public final class AnimationStateListener implements Animator.AnimatorListener {

    public final int mode;
    public final VMoveBoolButton button;

    public AnimationStateListener(VMoveBoolButton button, int mode) {
        this.mode = mode;
        this.button = button;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        switch (mode) {
            case 0:
                if (a_2.u(button.a_4)) {
                    button.v0 = button.t0;
                }
                return;
            default:
                if (a_2.u(button.a_4)) {
                    button.u0 = button.s0;
                }
                return;
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        switch (mode) {
            case 0:
                button.D0.setInterpolator(button.p0);
                CommonCalls.logAppended(new StringBuilder("off->on: onAnimationEnd,mChecked=").append(button.k).append(" needCallback=")
                        .append(button.J0).append(" mCallBackType="), button.q1, "vcomponents_6.0.1.7");
                break;
            default:
                button.C0.setInterpolator(button.p0);
                CommonCalls.logAppended(new StringBuilder("on->off: onAnimationEnd,mChecked=").append(button.k).append(" needCallback=")
                        .append(button.J0).append(" mCallBackType="), button.q1, "vcomponents_6.0.1.7");
                break;
        }
        // f() runs only when J0 is set and either touch exploration is on for a_4 or q1 equals 1;
        // e.g. J0 true, q1 2 and touch exploration off skip it.
        if (CompatUtils.isTouchExplorationOn(button.a_4) && button.J0 || button.J0 && button.q1 == 1) {
            button.f();
        }
        int tagKey = com.torviria.widget.components.R.id.torviria_vmoveboolbutton_rotateloading_ringEndColor_rom15_0;
        // The tag under this id is cleared on end and on cancel alike.
        button.setTag(tagKey, null);
    }

    /**
     * A cancelled animator also receives onAnimationEnd afterwards, so the interpolator reset and
     * the f() check still run.
     */
    @Override
    public void onAnimationCancel(Animator animation) {
        switch (mode) {
            case 0:
                CommonCalls.logAppended(new StringBuilder("off->on: onAnimationCancel,mChecked=").append(button.k).append(" needCallback=")
                        .append(button.J0).append(" mCallBackType="), button.q1, "vcomponents_6.0.1.7");
                break;
            default:
                CommonCalls.logAppended(new StringBuilder("on->off: onAnimationCancel,mChecked=").append(button.k).append(" needCallback=")
                        .append(button.J0).append(" mCallBackType="), button.q1, "vcomponents_6.0.1.7");
                break;
        }
        int tagKey = com.torviria.widget.components.R.id.torviria_vmoveboolbutton_rotateloading_ringEndColor_rom15_0;
        button.setTag(tagKey, null);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
