/*
 * Resets the activity's delete-dialog state when the dialog goes away, lowering
 * deleteDialogShowing and dropping the dialog reference so a later delete request starts with no
 * dialog held.
 */
package com.vivo.walkietalkie.biz_find.activity;

import android.content.DialogInterface;


public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final HelpMessageListActivity activity;

    public DialogDismissListener(HelpMessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        HelpMessageListActivity helpMessageListActivity = this.activity;
        helpMessageListActivity.deleteDialogShowing = false;
        helpMessageListActivity.dialog = null;
    }
}
