package com.vivo.walkietalkie.biz_chat.activity;

import android.widget.ListPopupWindow;

import com.torviria.widget.popup.VListPopupWindow;

import app.popup.helper.PopupListener;

public final class ListPopupInitializer implements PopupListener {
   public final VListPopupWindow listPopup;

   public ListPopupInitializer(VListPopupWindow listPopup) {
      this.listPopup = listPopup;
   }

   /**
    * Non-modal with input mode 1 (input method needed) and soft input mode 16 (adjust resize), so
    * the keyboard stays usable while the list shows.
    */
   @Override
   public final void onPopupAttached(VListPopupWindow window) {
      ListPopupWindow popup = this.listPopup;
      popup.setModal(false);
      popup.setInputMethodMode(1);
      popup.setSoftInputMode(16);
   }
}
