package com.vivo.walkietalkie.biz_find.activity;

import android.widget.PopupWindow;

import com.vivo.walkietalkie.biz_common.ui.HelpDetailTask;

import java.lang.ref.WeakReference;

/**
 * Clears the activity's flag when the popup closes, unless the activity has already been
 * collected.
 */
public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final HelpDetailTask task;

    public PopupDismissListener(HelpDetailTask helpDetailTask) {
        this.task = helpDetailTask;
    }

    @Override
    public final void onDismiss() {
        HelpMessageListActivity helpMessageListActivity = (HelpMessageListActivity) ((WeakReference) this.task.activityRef).get();
        if (helpMessageListActivity != null) {
            helpMessageListActivity.pendingScrollFlag = false;
        }
    }
}
