package com.vivo.walkietalkie.biz_find.activity;

import android.content.DialogInterface;

import app.eventreport.AppDataReportManager;
import app.symbol.IconHolder;

/**
 * Reports event "1" each time the delete dialog appears, pairing with "2" for confirm and "3" for
 * cancel.
 */
public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final IconHolder holder;

    public DialogShowListener(IconHolder iconHolder) {
        this.holder = iconHolder;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        AppDataReportManager.getInstance(((HelpMessageListActivity) this.holder.target).getApplicationContext()).reportDelSosMessage("1");
    }
}
