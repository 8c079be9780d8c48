/*
 * Handles the choice to install when the app is destroyed. It updates the clicked button's text
 * and reports an event. If the path points to a valid file, it stores that path in the
 * UpgradeInstallHelper singleton and marks the install pending. Otherwise it reports dialog status
 * 8 with its localized string. The dialog state is toggled in both cases.
 */
package com.vivo.upgradelibrary.normal.upgrademode;

import android.view.View;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.PathManager;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeDialogHelper;
import com.vivo.upgradelibrary.common.utils.ExtendUtils2;
import com.vivo.upgradelibrary.normal.upgrademode.install.UpgradeInstallHelper;

/*
 * 功能描述 : 退出时安装onclickListener
 */

final class InstallWhenDestroyClickListener implements View.OnClickListener {

    final NormalUpgradeDialogHelper dialogHelper;
    final String installPath;

    public InstallWhenDestroyClickListener(NormalUpgradeDialogHelper dialogHelper, String installPath) {
        this.dialogHelper = dialogHelper;
        this.installPath = installPath;
    }

    @Override
    public final void onClick(View view) {
        UpgradeDialogHelper.setDialogButtonText(view, 71);
        // installDownloaded only reports the event id; no install starts here.
        NormalUpgradeDialogHelper.installDownloaded(dialogHelper, "00008|165");
        UpgradeLog.debug("NormalUpgradeDialogHelper", "user choose to install when destroy");
        if (PathManager.getInstance().isFileValid(installPath)) {
            UpgradeInstallHelper.getInstance().setApkPath(installPath);
            // The install itself is left to whatever later reads the pending flag and path from
            // UpgradeInstallHelper.
            UpgradeInstallHelper.getInstance().setPending(true);
        } else {
            dialogHelper.reportDialogStatus(ExtendUtils2.getLocalizedString(8), 8);
        }
        UpgradeDialogHelper.toggleDialogState();
    }
}
