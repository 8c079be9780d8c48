/*
 * Spring animation end hook that passes the offset captured at construction, together with the app
 * bar, to the behavior's finishOffsetChange.
 */
package com.torviria.widget.vcoordinatorlayout;

import app.anim.AnimationEndListener;
import app.anim.SpringAnimation;

public final class AppBarExpandCallback implements AnimationEndListener {
   public final VAppBarLayout.Behavior behavior;
   public final int offset;
   public final VAppBarLayout appBarLayout;

   public AppBarExpandCallback(VAppBarLayout.Behavior behavior, int offset, VAppBarLayout appBarLayout) {
      this.behavior = behavior;
      this.offset = offset;
      this.appBarLayout = appBarLayout;
   }

   /**
    * Runs whether the animation finished or was canceled, because the canceled flag is not
    * checked.
    */
   @Override
   public final void onAnimationEnd(SpringAnimation animation, boolean canceled) {
      VAppBarLayout.Behavior target = this.behavior;
      target.finishOffsetChange(this.offset, this.appBarLayout);
   }
}
