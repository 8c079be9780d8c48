package com.vivo.upgradelibrary.common.upgrademode;

import android.view.View;

import com.vivo.upgradelibrary.common.log.UpgradeLog;

/** The dialog's close button (later, cancel, OK on an error): closes it and stops this upgrade. */
final class CloseDialogListener implements View.OnClickListener {
    final UpgradeDialogHelper helper;
    final String tag;

    public CloseDialogListener(UpgradeDialogHelper helper, String tag) {
        this.helper = helper;
        this.tag = tag;
    }

    @Override
    public final void onClick(View view) {
        UpgradeLog.debug("UpgradeDialogHelper", "close dialog: " + tag);
        // The dialog state is toggled first; the upgrade is stopped only when a model is attached,
        // otherwise only the dialog goes.
        UpgradeDialogHelper.toggleDialogState();
        if (helper.upgradeModel != null) {
            helper.upgradeModel.stopUpgrade();
        }
    }
}
