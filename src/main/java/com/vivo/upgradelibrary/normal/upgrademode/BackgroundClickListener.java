/*
 * Click handler for the dialog's background-download button, working through the model that
 * NormalUpgradeDialogHelper exposes.
 */
package com.vivo.upgradelibrary.normal.upgrademode;

import android.view.View;

import com.vivo.upgradelibrary.common.upgrademode.UpgradeDialogHelper;

/*
 * 功能描述 : 后台下载onclickListener — the download goes on with its notification, the dialog closes.
 */
final class BackgroundClickListener implements View.OnClickListener {
    final NormalUpgradeDialogHelper dialogHelper;

    public BackgroundClickListener(NormalUpgradeDialogHelper dialogHelper) {
        this.dialogHelper = dialogHelper;
    }

    @Override
    public final void onClick(View view) {
        // The model may be absent; the dialog state is toggled whether or not one exists, and
        // after the download is switched.
        if (NormalUpgradeDialogHelper.getModelForProgress(dialogHelper) != null) {
            NormalUpgradeDialogHelper.getModelForProgress(dialogHelper).switchDownloadToBack();
        }
        UpgradeDialogHelper.toggleDialogState();
    }
}
