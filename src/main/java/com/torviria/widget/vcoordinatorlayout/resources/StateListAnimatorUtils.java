package com.torviria.widget.vcoordinatorlayout.resources;

import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.view.View;

import com.torviria.widget.vcoordinatorlayout.R;

/**
 * The app bar's elevation as a state-list animator: no elevation while liftable and not lifted,
 * the given elevation otherwise while enabled, none when disabled.
 */
public final class StateListAnimatorUtils {
    /** The one attribute an app bar style may set its own animator with. */
    public static final int[] STATE_LIST_ANIMATOR_ATTRS = new int[]{android.R.attr.stateListAnimator};

    private StateListAnimatorUtils() {
    }

    public static void setDefaultElevation(View view, float elevation) {
        int duration = view.getResources().getInteger(
                R.integer.torviria_vcoordinatorlayout_vappbarlayout_elevation_anim_duration_vos_5);
        StateListAnimator animator = new StateListAnimator();
        // The first matching state set wins, so this liftable-but-not-lifted entry must stay
        // before the plain enabled one.
        animator.addState(new int[]{android.R.attr.state_enabled, R.attr.vstate_liftable, -R.attr.vstate_lifted},
                ObjectAnimator.ofFloat(view, "elevation", 0.0F).setDuration(duration));
        animator.addState(new int[]{android.R.attr.state_enabled},
                ObjectAnimator.ofFloat(view, "elevation", elevation).setDuration(duration));
        // The empty set matches whatever is left, a disabled view, and drops the elevation at
        // once.
        animator.addState(new int[0], ObjectAnimator.ofFloat(view, "elevation", 0.0F).setDuration(0));
        view.setStateListAnimator(animator);
    }
}
