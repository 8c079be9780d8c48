/*
 * Handles a button of a help dialog shown for a HelpListSheet, with the mode fixed at construction
 * choosing the action and the button index ignored. Mode 0 notifies the sheet's listeners,
 * dismisses the dialog, cancels the sheet and reports an SOS stop with code "2"; any other mode
 * only dismisses the dialog and reports code "3".
 */
package zenratec;

import android.content.DialogInterface;

import app.eventreport.AppDataReportManager;
import com.vivo.walkietalkie.biz_common.ui.UiCallback;
import com.vivo.walkietalkie.biz_find.fragment.DiscoverCallbacks;
import com.vivo.walkietalkie.biz_find.view.HelpListSheet;

public final class HelpDialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;

    public final ClickListener listener;

    public HelpDialogClickListener(ClickListener clickListener, int i) {
        this.mode = i;
        this.listener = clickListener;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ClickListener clickListener = this.listener;
        switch (this.mode) {
            case 0:
                // endSosListener is cast to DiscoverCallbacks, so any other type throws
                // ClassCastException here.
                HelpListSheet helpListSheet = clickListener.sheet;
                ((DiscoverCallbacks) helpListSheet.endSosListener).onSharedLocationClick();
                UiCallback uiCallback = helpListSheet.closeClickListener;
                // The close callback is optional and, when set, is passed "-1".
                if (uiCallback != null) {
                    ((DiscoverCallbacks) uiCallback).onSheetCloseClick("-1");
                }
                dialogInterface.dismiss();
                // The sheet is made cancelable again before it is cancelled, only after the dialog
                // has been dismissed.
                helpListSheet.setCancelable(true);
                helpListSheet.cancel();
                AppDataReportManager.getInstance(helpListSheet.getContext()).reportStopSos("2");
                return;
            default:
                dialogInterface.dismiss();
                // The dialog is dismissed but the sheet stays open in this branch.
                AppDataReportManager.getInstance(clickListener.sheet.getContext()).reportStopSos("3");
                return;
        }
    }
}
