/*
 * Runs one of three unrelated UI actions chosen by mode, casting target to a different type in
 * each and using flag as the single argument. Mode 0 passes flag to the sheet's
 * bluetoothSdk.setMicEnabled. Mode 1 builds and shows a one-item popup for a
 * HelpMessageListActivity held through a WeakReference. Any other mode switches a
 * VSearchViewImpl's search state and copies its current text.
 */
package com.vivo.walkietalkie.biz_common.ui;

import android.view.View;
import android.widget.ListPopupWindow;

import app.popup.helper.DropDownListItem;
import app.search.VSearchViewImpl;
import com.torviria.widget.popup.VListPopupWindow;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.walkietalkie.biz_common.R;
import com.vivo.walkietalkie.biz_find.activity.HelpMessageListActivity;
import com.vivo.walkietalkie.biz_find.activity.PopupDismissListener;
import com.vivo.walkietalkie.biz_find.activity.PopupItemClickListener;
import searchedit.SearchEditHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class HelpDetailTask implements Runnable {
    public final int mode;
    public final boolean flag;
    /**
     * Its type must match mode: HelpDetailSheet for 0, a WeakReference to a
     * HelpMessageListActivity for 1, and VSearchViewImpl otherwise. A mismatch throws
     * ClassCastException.
     */
    public final Object target;

    public HelpDetailTask(Object target, boolean flag, int mode) {
        this.mode = mode;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                ((HelpDetailSheet) this.target).bluetoothSdk.setMicEnabled(this.flag);
                return;
            case 1: {
                WeakReference ref = (WeakReference) this.target;
                HelpMessageListActivity activity = (HelpMessageListActivity) ref.get();
                // By the time this runs, the activity may already be collected or finishing, or
                // have no popup window; each of these cases returns without showing anything.
                if (activity == null) {
                    return;
                }
                if (activity.isFinishing() || activity.popupWindow == null) {
                    return;
                }
                ArrayList items = new ArrayList();
                // This listener and the dismiss listener below are given the WeakReference, not
                // the activity itself.
                PopupItemClickListener listener = new PopupItemClickListener(ref, this.flag);
                // flag picks the single item: true offers the notify string and false the abort
                // string.
                if (this.flag) {
                    items.add(new DropDownListItem(activity.getString(R.string.sos_message_notify_new)));
                } else {
                    items.add(new DropDownListItem(activity.getString(R.string.sos_message_abort_new)));
                }
                activity.popupWindow.t(items);
                ((ListPopupWindow) activity.popupWindow).setOnItemClickListener(listener);
                activity.popupWindow.a_4 = 0;
                activity.popupWindow.r();
                View menuView = ((VToolbar) activity.binding.toolbar).getMenuItemView(2);
                // Menu item 2 has no view yet, so the popup is skipped and filterPopupShowing is
                // cleared.
                if (menuView == null) {
                    activity.filterPopupShowing = false;
                    return;
                }
                VListPopupWindow popup = activity.popupWindow;
                // The popup is anchored to the toolbar's menu item view before show is called.
                popup.setAnchorView(menuView);
                VListPopupWindow popup2 = activity.popupWindow;
                PopupDismissListener dismiss = new PopupDismissListener(ref);
                popup2.setOnDismissListener(dismiss);
                activity.popupWindow.show();
                return;
            }
            default: {
                boolean visible = this.flag;
                VSearchViewImpl view = (VSearchViewImpl) this.target;
                view.switchSearchState(true, visible);
                SearchEditHelper helper = view.searchEditHelper;
                // The text is synced only when searchEditHelper and its text are non-null; an
                // empty string is still synced.
                if (helper != null && helper.getText() != null) {
                    String query = view.searchEditHelper.getText().toString();
                    VSearchViewImpl.syncSearchText(view, query);
                }
                return;
            }
        }
    }
}
