/*
 * Runs on behalf of a ConnectButtonTask. Mode 0 reports an event and shows a confirmation dialog
 * whose positive and negative buttons are HelpDetailDialogClickListener in modes 1 and 0. Any
 * other mode connects at once: the sheet is animated with animateScale and then connectDevice is
 * called for the owner's text, but only while uiState is 0.
 */
package com.vivo.walkietalkie.biz_common.ui;

import android.view.View;

import app.dialog.AlertDialogBuilder;
import app.eventreport.AppDataReportManager;

import com.vivo.walkietalkie.biz_common.R;

public final class DisconnectDialogTask implements Runnable {
    public final int mode;
    public final ConnectButtonTask owner;

    public DisconnectDialogTask(ConnectButtonTask owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                ConnectButtonTask barrier = this.owner;
                AppDataReportManager.getInstance(barrier.sheet.getContext())
                        .reportDisconnectBluetooth("1");
                View sheet = barrier.sheet;
                AlertDialogBuilder builder = new AlertDialogBuilder(sheet.getContext(), -2);
                builder.setTitle(sheet.getResources().getString(
                        R.string.help_detail_send_start_new));
                builder.setMessage(sheet.getResources().getString(
                        R.string.preempt_disconnect_tips_demestic));
                builder.setPositiveButton(
                    sheet.getResources().getString(R.string.preempt_disconnect_intercom_ok),
                    new HelpDetailDialogClickListener(this, 1));
                builder.setNegativeButton(
                    sheet.getResources().getString(R.string.cancel),
                    new HelpDetailDialogClickListener(this, 0));
                builder.create().show();
                return;
            }
            default: {
                ConnectButtonTask barrier = this.owner;
                HelpDetailSheet sheet = barrier.sheet;
                // Outside uiState 0 nothing happens. Here connectDevice gets false, whereas the
                // dialog's positive-button listener passes true.
                if (sheet.uiState == 0) {
                    Runnable listener = () -> sheet.connectDevice(barrier.text, false);
                    sheet.animateScale(listener, true);
                }
                return;
            }
        }
    }
}
