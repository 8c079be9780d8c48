/*
 * Drives the floating action mode opened when the user long-presses an address on a help sheet.
 * Type 0 works on a HelpDetailSheet and any other type on a HelpListSheet, both reached through
 * the target of the LongClickHandler passed in. onCreateActionMode stores the mode on the sheet.
 * onPrepareActionMode rebuilds the menu with copy and, when the sheet's address check passes,
 * show-gps. onActionItemClicked either copies the text to the clipboard with a toast, or switches
 * the sheet to GPS display; it then sends an analytics report and finishes the mode.
 */
package com.vivo.walkietalkie.biz_common.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.vivo.libbase.utils.ToastUtils;
import com.vivo.walkietalkie.biz_common.R$id;
import com.vivo.walkietalkie.biz_common.R$string;
import com.vivo.walkietalkie.biz_common.data.LocationChangeInfo;
import com.vivo.walkietalkie.biz_find.view.HelpListSheet;
import com.vivo.walkietalkie.biz_find.view.LocationTextView;
import app.eventreport.AppDataReportManager;

public final class HelpActionModeCallback extends ActionMode.Callback2 {

    /**
     * 0 selects HelpDetailSheet handling and every other value selects HelpListSheet handling. It
     * must agree with the class of the LongClickHandler's target, or the casts throw
     * ClassCastException.
     */
    public final int type;

    /**
     * Must be a LongClickHandler. Its target field supplies the sheet whose context, address state
     * and action-mode field are used.
     */
    public final View.OnLongClickListener listener;

    /**
     * Text captured when the long click started; the copy item puts exactly this string on the
     * clipboard rather than re-reading the view.
     */
    public final String text;

    public HelpActionModeCallback(View.OnLongClickListener onLongClickListener, String str, int i10) {
        this.type = i10;
        this.listener = onLongClickListener;
        this.text = str;
    }

    private final void onActionModeStarted(ActionMode actionMode) {
    }

    private final void onActionModeEnded(ActionMode actionMode) {
    }

    @Override // android.view.ActionMode.Callback
    public final boolean onActionItemClicked(ActionMode actionMode, MenuItem item) {
        String str = this.text;
        View.OnLongClickListener onLongClickListener = this.listener;
        // First argument of the long-click report is "1" by default and becomes "2" when the
        // sheet's address check fails. Example: copy on a detail sheet whose isAddressMatching
        // returns false reports ("2", "2").
        String str2 = "1";
        switch (this.type) {
            case 0:
                int itemId = item.getItemId();
                LongClickHandler lc = (LongClickHandler) onLongClickListener;
                if (itemId == android.R.id.copy) {
                    HelpDetailSheet helpSheet = (HelpDetailSheet) lc.target;
                    // If getSystemService returns null, nothing is copied and no toast shows, but
                    // the report below is still sent.
                    ClipboardManager clipboardManager = (ClipboardManager) helpSheet.getContext().getSystemService("clipboard");
                    HelpDetailSheet helpSheet3 = (HelpDetailSheet) lc.target;
                    if (clipboardManager != null) {
                        clipboardManager.setPrimaryClip(ClipData.newPlainText(null, str));
                        ToastUtils.showToast(helpSheet3.getContext(), helpSheet3.getContext().getString(android.R.string.copy));
                    }
                    if (!HelpDetailSheet.isAddressMatching(helpSheet)) {
                        str2 = "2";
                    }
                    // Within this file the second argument separates the events: "1" when the menu
                    // is prepared, "2" for copy, "3" for show-gps.
                    AppDataReportManager.getInstance(helpSheet3.getContext()).reportAddrLongClick(str2, "2");
                } else if (itemId == R$id.show_gps) {
                    HelpDetailSheet helpSheet2 = (HelpDetailSheet) lc.target;
                    // The flag is set before showLocation is called, so the stored entry and info
                    // are redrawn with showGps already true.
                    helpSheet2.showGps = true;
                    helpSheet2.showLocation(helpSheet2.locationEntry, helpSheet2.locationInfo);
                    AppDataReportManager.getInstance(((HelpDetailSheet) lc.target).getContext()).reportAddrLongClick("1", "3");
                }
                // The mode is finished for every item, including ids other than copy and show-gps.
                // Returning true marks the click as handled.
                actionMode.finish();
                return true;
            default:
                int itemId2 = item.getItemId();
                LongClickHandler lc2 = (LongClickHandler) onLongClickListener;
                if (itemId2 == android.R.id.copy) {
                    HelpListSheet helpSheet4 = (HelpListSheet) lc2.target;
                    ClipboardManager clipboardManager2 = (ClipboardManager) helpSheet4.getContext().getSystemService("clipboard");
                    HelpListSheet helpSheet6 = (HelpListSheet) lc2.target;
                    if (clipboardManager2 != null) {
                        clipboardManager2.setPrimaryClip(ClipData.newPlainText(null, str));
                        ToastUtils.showToast(helpSheet6.getContext(), helpSheet6.getContext().getString(android.R.string.copy));
                    }
                    if (!HelpListSheet.isAddressChanged(helpSheet4)) {
                        str2 = "2";
                    }
                    AppDataReportManager.getInstance(helpSheet6.getContext()).reportAddrLongClick(str2, "2");
                } else if (itemId2 == R$id.show_gps) {
                    HelpListSheet helpSheet5 = (HelpListSheet) lc2.target;
                    helpSheet5.showGps = true;
                    LocationChangeInfo LocationChangeInfo = helpSheet5.locationChangeInfo;
                    // Without a stored entry the location view is left as it is. showGps still
                    // stays true and the report is still sent.
                    if (helpSheet5.locationEntry != null) {
                        ((LocationTextView) helpSheet5.headerBinding.locationView).setEntry(helpSheet5.locationEntry, LocationChangeInfo, true, helpSheet5.locationInfo);
                    }
                    AppDataReportManager.getInstance(((HelpListSheet) lc2.target).getContext()).reportAddrLongClick("1", "3");
                }
                actionMode.finish();
                return true;
        }
    }

    @Override // android.view.ActionMode.Callback
    public final boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        switch (this.type) {
            case 0:
                ((HelpDetailSheet) ((LongClickHandler) this.listener).target).actionMode = actionMode;
                return true;
            default:
                ((HelpListSheet) ((LongClickHandler) this.listener).target).actionMode = actionMode;
                return true;
        }
    }

    @Override // android.view.ActionMode.Callback
    public final void onDestroyActionMode(ActionMode actionMode) {
        int i10 = this.type;
    }

    @Override // android.view.ActionMode.Callback
    public final boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        int i10 = this.type;
        View.OnLongClickListener onLongClickListener = this.listener;
        switch (i10) {
            case 0:
                // Clearing first drops the default selection items and prevents duplicates if
                // prepare runs more than once. The menu ends with copy plus, optionally, show-gps.
                menu.clear();
                menu.add(0, android.R.id.copy, 0, android.R.string.copy);
                LongClickHandler lc = (LongClickHandler) onLongClickListener;
                if (HelpDetailSheet.isAddressMatching((HelpDetailSheet) lc.target)) {
                    menu.add(0, R$id.show_gps, 0, R$string.show_address_gps);
                }
                // Reports that the menu was shown, with "1" when the show-gps item was offered and
                // "2" otherwise. The address check is called again for this.
                AppDataReportManager.getInstance(((HelpDetailSheet) lc.target).getContext()).reportAddrLongClick(HelpDetailSheet.isAddressMatching((HelpDetailSheet) lc.target) ? "1" : "2", "1");
                return true;
            default:
                menu.clear();
                menu.add(0, android.R.id.copy, 0, android.R.string.copy);
                LongClickHandler lc2 = (LongClickHandler) onLongClickListener;
                // The list sheet gates show-gps on isAddressChanged, where the detail sheet uses
                // isAddressMatching.
                if (HelpListSheet.isAddressChanged((HelpListSheet) lc2.target)) {
                    menu.add(0, R$id.show_gps, 0, R$string.show_address_gps);
                }
                AppDataReportManager.getInstance(((HelpListSheet) lc2.target).getContext()).reportAddrLongClick(HelpListSheet.isAddressChanged((HelpListSheet) lc2.target) ? "1" : "2", "1");
                return true;
        }
    }
}
