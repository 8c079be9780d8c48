/*
 * Handles the install button when a downloaded package already exists. It reports a click event,
 * then hands a valid file path to the controller's installWhenFileExist. When the file is not
 * valid, it reports dialog status 8 with its localized string instead. The dialog state is toggled
 * either way, after the install call or the error report.
 */
package com.vivo.upgradelibrary.normal.upgrademode;

import android.view.View;

import com.vivo.upgradelibrary.common.modulebridge.PathManager;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeDialogHelper;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;
import com.vivo.upgradelibrary.common.utils.ExtendUtils2;

/*
 * 功能描述 : 文件已存在时的安装onclickListener
 */

final class InstallWhenFileExistClickListener implements View.OnClickListener {

    final NormalUpgradeDialogHelper dialogHelper;
    final String filePath;

    public InstallWhenFileExistClickListener(NormalUpgradeDialogHelper dialogHelper, String filePath) {
        this.dialogHelper = dialogHelper;
        this.filePath = filePath;
    }

    @Override
    public final void onClick(View view) {
        ExtendUtils.reportEvent("00007|165", NormalUpgradeDialogHelper.getModelForServerError(dialogHelper));
        // The path is checked again at click time, so a file removed after the dialog opened leads
        // to the status report and not to an install.
        if (PathManager.getInstance().isFileValid(filePath)) {
            NormalUpgradeDialogHelper.getModelForDownload(dialogHelper).installWhenFileExist(filePath);
        } else {
            dialogHelper.reportDialogStatus(ExtendUtils2.getLocalizedString(8), 8);
        }
        UpgradeDialogHelper.toggleDialogState();
    }
}
