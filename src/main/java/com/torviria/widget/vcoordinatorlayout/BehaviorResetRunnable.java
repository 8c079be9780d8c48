/*
 * Runnable that sets the behavior's dragExpanded flag to true each time it runs.
 */
package com.torviria.widget.vcoordinatorlayout;

public final class BehaviorResetRunnable implements Runnable {
   public final VAppBarLayout.Behavior behavior;

   public BehaviorResetRunnable(VAppBarLayout.Behavior behavior) {
      this.behavior = behavior;
   }

   @Override
   public final void run() {
      VAppBarLayout.Behavior target = this.behavior;
      target.dragExpanded = true;
   }
}
