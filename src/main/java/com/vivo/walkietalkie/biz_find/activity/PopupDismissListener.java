/*
 * Clears the activity's filterPopupShowing flag when the filter popup closes. The activity is held
 * weakly, so a collected activity yields null and the dismiss is ignored.
 */
package com.vivo.walkietalkie.biz_find.activity;

import android.widget.PopupWindow;

import java.lang.ref.WeakReference;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final WeakReference activityRef;

    public PopupDismissListener(WeakReference activityRef) {
        this.activityRef = activityRef;
    }

    @Override
    public final void onDismiss() {
        HelpMessageListActivity helpMessageListActivity = (HelpMessageListActivity) this.activityRef.get();
        if (helpMessageListActivity != null) {
            helpMessageListActivity.filterPopupShowing = false;
        }
    }
}
