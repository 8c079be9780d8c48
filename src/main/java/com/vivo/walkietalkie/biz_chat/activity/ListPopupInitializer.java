package com.vivo.walkietalkie.biz_chat.activity;

import android.view.WindowManager;
import android.widget.ListPopupWindow;

import com.torviria.widget.popup.VListPopupWindow;

import app.popup.helper.PopupListener;

public final class ListPopupInitializer implements PopupListener {
   public final VListPopupWindow listPopup;

   public ListPopupInitializer(VListPopupWindow listPopup) {
      this.listPopup = listPopup;
   }

   /**
    * Non-modal, with the input method needed and the window resized for it (adjust resize), so
    * the keyboard stays usable while the list shows.
    */
   @Override
   public final void onPopupAttached(VListPopupWindow window) {
      ListPopupWindow popup = this.listPopup;
      popup.setModal(false);
      popup.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NEEDED);
      popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
   }
}
