/*
 * Handles the two buttons of the dialog shown by DisconnectDialogTask mode 0, reaching the sheet
 * through owner.owner. Mode 0 reports "3" and dismisses. Any other mode starts the connect
 * animation when uiState is 0, then reports "2" and dismisses.
 */
package com.vivo.walkietalkie.biz_common.ui;

import android.content.DialogInterface;

import app.eventreport.AppDataReportManager;

public final class HelpDetailDialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final DisconnectDialogTask owner;

    public HelpDetailDialogClickListener(DisconnectDialogTask owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.mode) {
            case 0: {
                AppDataReportManager.getInstance(this.owner.owner.sheet.getContext())
                        .reportDisconnectBluetooth("3");
                // The button is known from mode; the which argument is not read.
                dialog.dismiss();
                return;
            }
            default: {
                ConnectButtonTask barrier = this.owner.owner;
                HelpDetailSheet sheet = barrier.sheet;
                if (sheet.uiState == 0) {
                    // The user agreed: the other Bluetooth links are dropped before connecting.
                    Runnable listener = () -> sheet.connectDevice(barrier.text, true);
                    sheet.animateScale(listener, true);
                }
                // The report and the dismiss run whether or not uiState allowed the connect.
                AppDataReportManager.getInstance(this.owner.owner.sheet.getContext())
                        .reportDisconnectBluetooth("2");
                dialog.dismiss();
                return;
            }
        }
    }
}
