/*
 * Handles three click actions on the help message screen, chosen by type: 0 goes back, 1 toggles
 * select-all in edit mode, and any other value leaves edit mode. Each branch works directly on the
 * activity's shared fields, such as selectedItems, messageAdapter.messages and selectionHelper,
 * rather than through methods of the activity.
 */
package com.vivo.walkietalkie.biz_find.activity;

import android.content.Intent;
import android.view.View;

import app.ui.text.LayoutUtils;
import com.vivo.libbase.log.LogUtils;
import com.vivo.walkietalkie.biz_common.BaseApplication;

public final class HelpMessageClickListener implements View.OnClickListener {
    public final HelpMessageListActivity activity;
    // Selects which click behaviour this instance runs.
    public final int type;

    public HelpMessageClickListener(HelpMessageListActivity helpMessageListActivity, int type) {
        this.type = type;
        this.activity = helpMessageListActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                HelpMessageListActivity helpMessageListActivity = this.activity;
                // With more than one activity tracked by the application, finishing returns to the
                // one below. A lone screen instead opens the home activity by explicit class name
                // and does not finish.
                if (BaseApplication.Companion.getInstance().getActivities().size() > 1) {
                    helpMessageListActivity.finish();
                    return;
                }
                helpMessageListActivity.getClass();
                LogUtils.debug("HelpMessageListActivity", "goHome");
                Intent intent = new Intent();
                intent.setClassName("com.vivo.walkietalkie", "com.vivo.walkietalkie.HomePage2");
                helpMessageListActivity.startActivity(intent);
                return;
            case 1:
                // Toggle between selecting all messages and clearing the selection.
                HelpMessageListActivity helpMessageListActivity2 = this.activity;
                // The flag is raised for the whole bulk update and lowered at the end, so it is
                // true while every setItemChecked call below runs.
                helpMessageListActivity2.hasPendingSelection = true;
                // Equal sizes mean everything is selected. Then setItemChecked is called for every
                // position and the selection is cleared, so 4 of 4 selected gives
                // updateSelectAllText(4, 0). Otherwise it is called only for unselected positions:
                // with 1 and 3 selected out of 4 it runs for 0 and 2 and reports (4, 4).
                if (helpMessageListActivity2.messageAdapter.messages.size() == helpMessageListActivity2.selectedItems.size()) {
                    if (helpMessageListActivity2.selectionHelper != null) {
                        for (int position = 0; position < helpMessageListActivity2.messageAdapter.messages.size(); position++) {
                            helpMessageListActivity2.selectionHelper.setItemChecked(position);
                        }
                        helpMessageListActivity2.selectedItems.clear();
                    }
                    helpMessageListActivity2.updateSelectAllText(helpMessageListActivity2.messageAdapter.messages.size(), 0);
                } else {
                    for (int position = 0; position < helpMessageListActivity2.messageAdapter.messages.size(); position++) {
                        if (!helpMessageListActivity2.selectedItems.contains(Integer.valueOf(position))) {
                            helpMessageListActivity2.selectionHelper.setItemChecked(position);
                        }
                    }
                    helpMessageListActivity2.updateSelectAllText(helpMessageListActivity2.messageAdapter.messages.size(), helpMessageListActivity2.messageAdapter.messages.size());
                }
                helpMessageListActivity2.hasPendingSelection = false;
                return;
            default:
                // The edit-mode exit runs only when isClickIntervalPassed(500L) returns true;
                // other clicks are dropped.
                if (LayoutUtils.isClickIntervalPassed(500L)) {
                    HelpMessageListActivity helpMessageListActivity3 = this.activity;
                    helpMessageListActivity3.setEditMode(false);
                    return;
                }
                return;
        }
    }
}
