/*
 * Handles two kinds of click on the help detail sheet, chosen by mode, and ignores both while the
 * sheet has no userViewData. Mode 0 opens the intercom message list for the shown device, and any
 * other mode closes the sheet through its close listener. Both then send an analytics event that
 * depends on the sheet's uiState and on how far the sheet is expanded.
 */
package com.vivo.walkietalkie.biz_common.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.vivo.walkietalkie.biz_common.data.UserViewData;
import app.eventreport.AppDataReportManager;

public final class HelpSheetClickListener implements View.OnClickListener {
    public final int mode;
    public final HelpDetailSheet sheet;

    public HelpSheetClickListener(HelpDetailSheet helpDetailSheet, int mode) {
        this.mode = mode;
        this.sheet = helpDetailSheet;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        HelpDetailSheet helpDetailSheet = this.sheet;
        switch (this.mode) {
            case 0:
                if (helpDetailSheet.userViewData != null) {
                    Intent intent = new Intent();
                    intent.setClassName("com.vivo.walkietalkie", "com.vivo.walkietalkie.biz_chat.activity.IntercomMessageListActivity");
                    intent.putExtra("device_id", helpDetailSheet.userViewData.getDeviceId());
                    ((Activity) helpDetailSheet.getContext()).startActivityForResult(intent, 1001);
                    int uiState = helpDetailSheet.uiState;
                    // type stays "2" unless userViewData is present with state 0, the same rule
                    // the inline ternaries apply.
                    String type = "2";
                    // uiState 0 or 1 reports a start-intercom event with action "5", and uiState 3
                    // reports a panel event with action "4"; uiState 2 or any other value sends
                    // nothing.
                    if (uiState == 0 || uiState == 1) {
                        AppDataReportManager appDataReportManagerInstance = AppDataReportManager.getInstance(helpDetailSheet.getContext());
                        String cardSize = helpDetailSheet.getBehavior().state == 3 ? "1" : "2";
                        String myDeviceType = helpDetailSheet.getMyDeviceType();
                        UserViewData userViewData = helpDetailSheet.userViewData;
                        appDataReportManagerInstance.reportHandleStartIntercom(cardSize, "5", myDeviceType, (userViewData == null || userViewData.getState() != 0) ? "2" : "1");
                    }
                    if (helpDetailSheet.uiState == 3) {
                        AppDataReportManager appDataReportManagerInstance2 = AppDataReportManager.getInstance(helpDetailSheet.getContext());
                        String cardSize = helpDetailSheet.getBehavior().state == 3 ? "1" : "2";
                        String myDeviceType = helpDetailSheet.getMyDeviceType();
                        UserViewData userViewData2 = helpDetailSheet.userViewData;
                        if (userViewData2 != null && userViewData2.getState() == 0) {
                            type = "1";
                        }
                        appDataReportManagerInstance2.reportHandleIntercomPanel("4", cardSize, myDeviceType, type);
                    }
                }
                break;
            default:
                if (helpDetailSheet.userViewData != null) {
                    // The close listener receives the sheet's label before the sheet is cancelled.
                    helpDetailSheet.closeClickListener.onSheetCloseClick(helpDetailSheet.getLabel());
                    // Both flags are set before cancel(), so anything that cancel() triggers
                    // already sees a user-initiated close.
                    helpDetailSheet.closeRequested = true;
                    helpDetailSheet.closedByUser = true;
                    helpDetailSheet.setCancelable(true);
                    helpDetailSheet.cancel();
                    // The close is reported to the hide observer (see resetSheetState).
                    helpDetailSheet.isClosing = false;
                    int uiState = helpDetailSheet.uiState;
                    // Only uiState 0 or 1 reports the close, as a start-intercom event with action
                    // "3"; other states close without an event.
                    if (uiState == 0 || uiState == 1) {
                        AppDataReportManager appDataReportManagerInstance3 = AppDataReportManager.getInstance(helpDetailSheet.getContext());
                        String cardSize = helpDetailSheet.getBehavior().state == 3 ? "1" : "2";
                        String myDeviceType = helpDetailSheet.getMyDeviceType();
                        UserViewData userViewData3 = helpDetailSheet.userViewData;
                        appDataReportManagerInstance3.reportHandleStartIntercom(cardSize, "3", myDeviceType, (userViewData3 == null || userViewData3.getState() != 0) ? "2" : "1");
                    }
                }
                break;
        }
    }
}
