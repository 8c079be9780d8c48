package com.vivo.walkietalkie.biz_find.activity;

import android.content.DialogInterface;

import app.symbol.IconHolder;

/**
 * Runs however the dialog closes, clearing the flag and letting go of the reference so a fresh
 * dialog can be created next time.
 */
public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final IconHolder holder;

    public DialogDismissListener(IconHolder iconHolder) {
        this.holder = iconHolder;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        HelpMessageListActivity helpMessageListActivity = (HelpMessageListActivity) this.holder.target;
        helpMessageListActivity.pendingRefreshFlag = false;
        helpMessageListActivity.dialog = null;
    }
}
