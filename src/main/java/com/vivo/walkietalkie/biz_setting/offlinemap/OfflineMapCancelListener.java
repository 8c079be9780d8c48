package com.vivo.walkietalkie.biz_setting.offlinemap;

import android.content.DialogInterface;

/**
 * Cancelling the dialog has no effect beyond reading the constant.
 */
public final class OfflineMapCancelListener implements DialogInterface.OnCancelListener {

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        // Only reads the activity's constant; nothing else happens on cancel.
        int searchState = VOfflineMapActivity.UNSET_SEARCH_STATE;
    }
}
