/*
 * Reports a delete-dialog event with code "1" each time the dialog becomes visible, pairing with
 * code "2" on confirm and code "3" in the other button listener.
 */
package com.vivo.walkietalkie.biz_find.activity;

import android.content.DialogInterface;

import app.eventreport.AppDataReportManager;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final HelpMessageListActivity activity;

    public DialogShowListener(HelpMessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        AppDataReportManager.getInstance((this.activity).getApplicationContext()).reportDelSosMessage("1");
    }
}
