/*
 * Accessibility action that scrolls the app bar by a fixed vertical distance. It replays that
 * distance as a nested pre-scroll through the behavior, with the scrolling view as the target.
 */
package com.torviria.widget.vcoordinatorlayout;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.core.view.accessibility.AccessibilityViewCommand;

public final class AppBarScrollClickListener implements AccessibilityViewCommand {
   public final VAppBarLayout.Behavior behavior;
   public final CoordinatorLayout coordinatorLayout;
   public final VAppBarLayout appBarLayout;
   public final View scrollingView;
   public final int dy;

   public AppBarScrollClickListener(VAppBarLayout.Behavior behavior, CoordinatorLayout coordinatorLayout, VAppBarLayout appBarLayout, View scrollingView, int dy) {
      this.behavior = behavior;
      this.coordinatorLayout = coordinatorLayout;
      this.appBarLayout = appBarLayout;
      this.scrollingView = scrollingView;
      this.dy = dy;
   }

   @Override
   public final boolean perform(View view, AccessibilityViewCommand.CommandArguments arguments) {
      // Scratch array that the behavior may fill with the consumed x and y; its contents are not
      // read afterwards.
      int[] consumed = new int[]{0, 0};
      VAppBarLayout.Behavior target = this.behavior;
      CoordinatorLayout parent = this.coordinatorLayout;
      VAppBarLayout child = this.appBarLayout;
      View scrolling = this.scrollingView;
      int scrollDy = this.dy;
      // dx is 0 and type 1 is the non-touch nested scroll type, so the step is handled as a
      // programmatic scroll rather than a finger drag.
      target.onNestedPreScroll(parent, child, scrolling, 0, scrollDy, consumed, 1);
      return true;
   }
}
