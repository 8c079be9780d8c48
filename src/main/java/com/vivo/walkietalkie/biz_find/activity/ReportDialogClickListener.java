/*
 * Closes the dialog for the button it is attached to and reports a delete-dialog event with code
 * "3", without deleting anything or changing the selection.
 */
package com.vivo.walkietalkie.biz_find.activity;

import android.content.DialogInterface;

import app.eventreport.AppDataReportManager;

public final class ReportDialogClickListener implements DialogInterface.OnClickListener {
    public final HelpMessageListActivity activity;

    public ReportDialogClickListener(HelpMessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        AppDataReportManager.getInstance((this.activity).getApplicationContext()).reportDelSosMessage("3");
    }
}
