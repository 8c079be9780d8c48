/*
 * Popup dismiss listener whose only step reads IntercomMessageListActivity.DEBUG, so dismissing
 * changes no state.
 */
package com.vivo.walkietalkie.biz_chat.activity;

import android.widget.PopupWindow;

public final class MessageListDismissListener implements PopupWindow.OnDismissListener {
   @Override
   public final void onDismiss() {
      int debug = IntercomMessageListActivity.DEBUG;
   }
}
