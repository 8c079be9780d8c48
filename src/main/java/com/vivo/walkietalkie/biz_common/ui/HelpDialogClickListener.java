package com.vivo.walkietalkie.biz_common.ui;

import android.content.Context;
import android.content.DialogInterface;

import androidx.work.multiprocess.o_2;

import com.torviria.core.utils.t_2;

import app.eventreport.AppDataReportManager;

public final class HelpDialogClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final o_2 host;

    public HelpDialogClickListener(o_2 host, int action) {
        this.action = action;
        this.host = host;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        // Action 0 reports "3" and just closes the dialog. Any other value reports "2" and, if the
        // sheet's uiState is 0, runs the scale animation with the task's text before closing.
        switch (this.action) {
            case 0:
                o_2 host = this.host;
                Context context = ((ConnectButtonTask) host.d).sheet.getContext();
                AppDataReportManager.getInstance(context).reportDisconnectAnother("3");
                dialog.dismiss();
                break;
            default:
                o_2 host2 = this.host;
                Context context2 = ((ConnectButtonTask) host2.d).sheet.getContext();
                AppDataReportManager.getInstance(context2).reportDisconnectAnother("2");
                ConnectButtonTask task = (ConnectButtonTask) host2.d;
                HelpDetailSheet helpDetailSheet = task.sheet;
                if (helpDetailSheet.uiState == 0) {
                    helpDetailSheet.animateScale(new t_2(helpDetailSheet, null, task.text, 1), true);
                }
                dialog.dismiss();
                break;
        }
    }
}
