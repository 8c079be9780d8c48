/*
 * Runs when the install button is tapped. It reports an event, resets the notification progress
 * and closes the dialog. It then hands the file to FallbackInstaller, or shows localized string 8
 * with status 8 when PathManager rejects the path.
 */
package com.vivo.upgradelibrary.common.upgrademode;

import android.view.View;

import com.vivo.upgradelibrary.common.modulebridge.PathManager;
import com.vivo.upgradelibrary.common.upgrademode.install.FallbackInstaller;
import com.vivo.upgradelibrary.common.utils.ExtendUtils2;

final class InstallClickListener implements View.OnClickListener {

    final UpgradeDialogHelper helper;
    final String filePath;

    public InstallClickListener(UpgradeDialogHelper helper, String filePath) {
        this.helper = helper;
        this.filePath = filePath;
    }

    @Override
    public final void onClick(View view) {
        this.helper.reportEvent("00007|165");
        UpgradeDialogHelper.resetProgress();
        // The dialog is closed before the file check, so it goes away whether or not installation
        // starts.
        UpgradeDialogHelper.toggleDialogState();

        if (PathManager.getInstance().isFileValid(this.filePath)) {
            new FallbackInstaller(helper.context, helper.upgradeModel.getAppupdateInfo()).installPackage(this.filePath, -1, false);
        } else {
            helper.reportDialogStatus(ExtendUtils2.getLocalizedString(8), 8);
        }
    }
}
