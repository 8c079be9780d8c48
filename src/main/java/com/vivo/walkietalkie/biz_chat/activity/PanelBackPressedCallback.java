/*
 * Replaces back navigation in IntercomPanelActivity with a call to goHomeAndFinish.
 */
package com.vivo.walkietalkie.biz_chat.activity;

import androidx.activity.OnBackPressedCallback;

public final class PanelBackPressedCallback extends OnBackPressedCallback {
   public final IntercomPanelActivity activity;

   public PanelBackPressedCallback(IntercomPanelActivity activity) {
      // Passing true registers the callback enabled, so it takes back presses as soon as it is
      // added.
      super(true);
      this.activity = activity;
   }

   @Override
   public final void handleOnBackPressed() {
      int debug = IntercomPanelActivity.DEFAULT_MODE;
      this.activity.goHomeAndFinish();
   }
}
