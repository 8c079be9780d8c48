package com.torviria.widget.vcoordinatorlayout;

import android.view.View;

import action.ViewAction;

public final class AppBarExpandClickListener implements ViewAction {
   public final VAppBarLayout appBarLayout;
   public final boolean expanded;

   public AppBarExpandClickListener(VAppBarLayout appBarLayout, boolean expanded) {
      this.appBarLayout = appBarLayout;
      this.expanded = expanded;
   }

   @Override
   public final boolean perform(View view) {
      // Always reports the action as handled.
      this.appBarLayout.setExpanded(this.expanded);
      return true;
   }
}
