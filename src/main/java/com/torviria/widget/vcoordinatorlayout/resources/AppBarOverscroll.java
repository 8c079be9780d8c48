package com.torviria.widget.vcoordinatorlayout.resources;

import com.torviria.widget.vcoordinatorlayout.VAppBarLayout;
import com.torviria.widget.vcoordinatorlayout.VCoordinatorLayout;

/**
 * Lets an expanded app bar follow content pulled down past its top (a refresh header's drag, the
 * blur scroll's content translation): the bar's offset goes to the pull distance, limited to the
 * coordinator's overscroll allowance, and back to 0 when the pull ends. A bar that is partly or
 * fully collapsed is left alone.
 */
public final class AppBarOverscroll {
    public VCoordinatorLayout coordinatorLayout;
    public VAppBarLayout appBarLayout;

    public void updateHeaderOffset(int offset) {
        applyTransContentY(offset);
    }

    public void applyTransContentY(int offset) {
        VAppBarLayout bar = this.appBarLayout;
        VCoordinatorLayout parent = this.coordinatorLayout;
        // A negative offset (content pushed up) is ignored, so this path never moves the bar up.
        if (bar == null || parent == null || offset < 0) {
            return;
        }
        VAppBarLayout.Behavior behavior = bar.getVAppbarBehavior();
        // An offset below 0 means the bar is partly or fully collapsed. While an offset animation
        // runs, it keeps control.
        if (behavior == null || behavior.getTopAndBottomOffset() < 0 || behavior.isOffsetAnimating()) {
            return;
        }
        int allowance = parent.getAppbarLayoutOvserScrollOffsetDown();
        // Example: with an allowance of 120, a pull of 200 gives offset 120, and a pull of 0 puts
        // the bar back at 0.
        behavior.setHeaderOffsetClamped(parent, bar, Math.min(offset, allowance), -bar.getTotalScrollRange(), allowance);
    }
}
