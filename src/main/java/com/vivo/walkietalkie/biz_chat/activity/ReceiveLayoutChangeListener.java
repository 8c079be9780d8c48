/*
 * Passes a view's new width to the activity's updateButtonMargin after a layout pass, and skips
 * passes where the width is unchanged or not positive.
 */
package com.vivo.walkietalkie.biz_chat.activity;

import android.view.View;

public final class ReceiveLayoutChangeListener implements View.OnLayoutChangeListener {
   public final ReceiveIntercomReqActivity activity;

   public ReceiveLayoutChangeListener(ReceiveIntercomReqActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
      int defaultState = ReceiveIntercomReqActivity.DEFAULT_STATE;
      ReceiveIntercomReqActivity activity = this.activity;
      activity.getClass();
      // For example, left 0, right 1080 and old right 720 give a width of 1080 against an old 720,
      // so the margins update.
      int width = right - left;
      // Only react when the width actually changed to a positive value
      if (width != oldRight - oldLeft && width > 0) {
         activity.updateButtonMargin(width);
      }

   }
}
