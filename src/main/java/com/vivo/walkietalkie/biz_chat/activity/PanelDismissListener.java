/*
 * Dialog dismiss listener whose only step reads IntercomPanelActivity.DEFAULT_MODE; dismissing
 * changes no state.
 */
package com.vivo.walkietalkie.biz_chat.activity;

import android.content.DialogInterface;

public final class PanelDismissListener implements DialogInterface.OnDismissListener {
   @Override
   public final void onDismiss(DialogInterface dialog) {
      int debug = IntercomPanelActivity.DEFAULT_MODE;
   }
}
