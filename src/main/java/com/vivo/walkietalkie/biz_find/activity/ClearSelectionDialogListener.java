/*
 * Deletes the messages the user selected once the delete dialog is confirmed. It maps selected
 * positions to entries, asks the view model to delete them, removes them from the adapter's list
 * and leaves edit mode. When built with showBlankView true it also shows the empty-state view and
 * hides toolbar menu item 1. The dialog is dismissed and a delete event with code "2" is reported
 * only after a non-empty selection has been processed.
 */
package com.vivo.walkietalkie.biz_find.activity;

import androidx.recyclerview.widget.RecyclerView;

import android.content.DialogInterface;


import app.eventreport.AppDataReportManager;
import model.HelpMessageEntry;
import com.torviria.widget.blank.VBlankView;
import com.torviria.widget.toolbar.R;
import com.torviria.widget.toolbar.VToolbar;

import java.util.ArrayList;

public final class ClearSelectionDialogListener implements DialogInterface.OnClickListener {
    public final boolean showBlankView;
    public final HelpMessageListActivity activity;

    public ClearSelectionDialogListener(HelpMessageListActivity activity, boolean showBlankView) {
        this.activity = activity;
        this.showBlankView = showBlankView;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        HelpMessageListActivity helpMessageListActivity = this.activity;
        ArrayList selectedItems = helpMessageListActivity.selectedItems;
        // A null or empty selection returns early, so the dialog stays open and nothing is
        // reported.
        if (selectedItems == null || selectedItems.isEmpty()) {
            return;
        }
        // Drops any list the observer parked while edit mode was on, so that older list is not
        // applied later over the deletion.
        helpMessageListActivity.pendingMessages = null;
        ArrayList<HelpMessageEntry> messages = helpMessageListActivity.messageAdapter.messages;
        ArrayList toDelete = new ArrayList();
        // Entries are collected first and removed by identity afterwards. Removing by position
        // inside the loop would shift later indices: deleting positions 1 and 3 would hit the old
        // item 4 second.
        for (int index = 0; index < helpMessageListActivity.selectedItems.size(); index++) {
            toDelete.add(messages.get(((Integer) helpMessageListActivity.selectedItems.get(index)).intValue()));
        }
        helpMessageListActivity.viewModel.deleteMessages(toDelete);
        messages.removeAll(toDelete);
        RecyclerView.Adapter adapter = helpMessageListActivity.messageAdapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        helpMessageListActivity.setEditMode(false);
        if (this.showBlankView) {
            ((VBlankView) helpMessageListActivity.binding.blankView).show();
            VToolbar vToolbar = (VToolbar) helpMessageListActivity.binding.toolbar;
            vToolbar.setMenuItemVisibility(1, false);
            ((VToolbar) helpMessageListActivity.binding.toolbar).setNavigationContentDescription(helpMessageListActivity.getString(R.string.torviria_vtoolbar_accessibility_back_rom14_0));
        }
        // This runs last because the loop above reads the same list through the activity field.
        selectedItems.clear();
        dialogInterface.dismiss();
        AppDataReportManager.getInstance(helpMessageListActivity.getApplicationContext()).reportDelSosMessage("2");
    }
}
