/*
 * Accessibility action that expands or collapses the app bar to the state fixed at construction.
 */
package com.torviria.widget.vcoordinatorlayout;

import android.view.View;

import androidx.core.view.accessibility.AccessibilityViewCommand;

public final class AppBarExpandClickListener implements AccessibilityViewCommand {
   public final VAppBarLayout appBarLayout;
   public final boolean expanded;

   public AppBarExpandClickListener(VAppBarLayout appBarLayout, boolean expanded) {
      this.appBarLayout = appBarLayout;
      this.expanded = expanded;
   }

   /**
    * Ignores the view and the arguments, and always reports the action as handled.
    */
   @Override
   public final boolean perform(View view, AccessibilityViewCommand.CommandArguments arguments) {
      this.appBarLayout.setExpanded(this.expanded);
      return true;
   }
}
