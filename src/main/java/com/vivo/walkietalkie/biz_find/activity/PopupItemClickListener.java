/*
 * Applies the filter choice from the popup. Any item click closes the popup and asks the view
 * model to filter with the opposite of the filterEnabled value captured when the listener was
 * made.
 */
package com.vivo.walkietalkie.biz_find.activity;

import android.view.View;
import android.widget.AdapterView;

import com.torviria.widget.popup.VListPopupWindow;

import java.lang.ref.WeakReference;

public final class PopupItemClickListener implements AdapterView.OnItemClickListener {
    public final WeakReference activityRef;
    public final boolean filterEnabled;

    public PopupItemClickListener(WeakReference activityRef, boolean filterEnabled) {
        this.activityRef = activityRef;
        this.filterEnabled = filterEnabled;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        HelpMessageListActivity helpMessageListActivity = (HelpMessageListActivity) this.activityRef.get();
        // A collected or finishing activity gets no update, so no filter request reaches a closing
        // screen.
        if (helpMessageListActivity == null || helpMessageListActivity.isFinishing()) {
            return;
        }
        VListPopupWindow vListPopupWindow = helpMessageListActivity.popupWindow;
        if (vListPopupWindow != null) {
            vListPopupWindow.dismiss();
        }
        helpMessageListActivity.viewModel.filterSos(!this.filterEnabled);
    }
}
