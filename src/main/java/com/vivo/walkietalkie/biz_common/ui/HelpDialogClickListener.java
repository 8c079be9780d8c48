/*
 * Handles a button in a dialog raised for a help detail sheet: action 0 reports "3" and closes the
 * dialog, while any other action reports "2", starts a connection through the sheet's scale
 * animation when its uiState is 0, and closes the dialog.
 */
package com.vivo.walkietalkie.biz_common.ui;

import android.content.Context;
import android.content.DialogInterface;



import app.eventreport.AppDataReportManager;

public final class HelpDialogClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final ConnectButtonTask host;

    public HelpDialogClickListener(ConnectButtonTask host, int action) {
        this.action = action;
        this.host = host;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.action) {
            case 0:
                Context context = this.host.sheet.getContext();
                AppDataReportManager.getInstance(context).reportDisconnectAnother("3");
                dialog.dismiss();
                break;
            default:
                Context context2 = this.host.sheet.getContext();
                AppDataReportManager.getInstance(context2).reportDisconnectAnother("2");
                ConnectButtonTask task = this.host;
                HelpDetailSheet helpDetailSheet = task.sheet;
                // Connects only when the sheet's uiState is 0; in other states the dialog just
                // closes. The connect call runs as the callback passed to animateScale, using the
                // host task's text.
                if (helpDetailSheet.uiState == 0) {
                    helpDetailSheet.animateScale(() -> helpDetailSheet.connectDevice(task.text, false), true);
                }
                dialog.dismiss();
                break;
        }
    }
}
