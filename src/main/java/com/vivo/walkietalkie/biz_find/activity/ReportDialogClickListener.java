package com.vivo.walkietalkie.biz_find.activity;

import android.content.DialogInterface;

import app.eventreport.AppDataReportManager;
import app.symbol.IconHolder;

/**
 * Cancel button of the delete dialog: closes it and reports event "3" without deleting anything.
 */
public final class ReportDialogClickListener implements DialogInterface.OnClickListener {
    public final IconHolder holder;

    public ReportDialogClickListener(IconHolder iconHolder) {
        this.holder = iconHolder;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.holder.getClass();
        dialogInterface.dismiss();
        AppDataReportManager.getInstance(((HelpMessageListActivity) this.holder.target).getApplicationContext()).reportDelSosMessage("3");
    }
}
