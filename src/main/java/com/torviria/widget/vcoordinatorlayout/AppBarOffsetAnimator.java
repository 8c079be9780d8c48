/*
 * Per-frame update listener that moves the app bar header from a start offset toward an end offset
 * as the animation fraction advances. Each frame it passes the interpolated offset to the
 * behavior.
 */
package com.torviria.widget.vcoordinatorlayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.anim.BlankUpdateListener;

public final class AppBarOffsetAnimator implements BlankUpdateListener {
   public final VAppBarLayout.Behavior behavior;
   public final int startOffset;
   public final int endOffset;
   public final CoordinatorLayout coordinatorLayout;
   public final VAppBarLayout appBarLayout;

   public AppBarOffsetAnimator(VAppBarLayout.Behavior behavior, int startOffset, int endOffset, CoordinatorLayout coordinatorLayout, VAppBarLayout appBarLayout) {
      this.behavior = behavior;
      this.startOffset = startOffset;
      this.endOffset = endOffset;
      this.coordinatorLayout = coordinatorLayout;
      this.appBarLayout = appBarLayout;
   }

   @Override
   public final void onAnimationUpdate(float fraction) {
      VAppBarLayout.Behavior target = this.behavior;
      // Linear interpolation rounded to the nearest pixel; for example, start 0, end -200 and
      // fraction 0.25 give 0 - 0.25 * 200 = -50.
      int offset = Math.round((float) this.startOffset - fraction * (float)(this.startOffset - this.endOffset));
      CoordinatorLayout parent = this.coordinatorLayout;
      VAppBarLayout child = this.appBarLayout;
      // The whole int range is given as the bounds, so these bounds put no limit of their own on
      // the offset.
      target.setHeaderOffsetClamped(parent, child, offset, Integer.MIN_VALUE, Integer.MAX_VALUE);
   }
}
