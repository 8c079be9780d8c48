/*
 * Handles a click on an upgrade dialog button by reporting a click event with d_param1 set to 1,
 * then either opening the app store detail page or starting a download. The choice comes from the
 * jump-to-store flag in the update info held by the dialog helper's controller. Every
 * getModelFor... accessor used here returns that same controller.
 */
package com.vivo.upgradelibrary.normal.upgrademode;

import androidx.preference.CommonCalls;

import android.view.View;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeDialogHelper;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;

import java.util.HashMap;

/*
功能描述 : 跳转应用商店或开始下载onclickListener
 */

final class AppStoreOrDownloadClickListener implements View.OnClickListener {
    final NormalUpgradeDialogHelper dialogHelper;

    public AppStoreOrDownloadClickListener(NormalUpgradeDialogHelper dialogHelper) {
        this.dialogHelper = dialogHelper;
    }

    @Override
    public final void onClick(View v) {

        HashMap<String, String> params = androidx.preference.CommonCalls.paramsOf("d_param1", "1");
        ExtendUtils.reportEvent("00035|165", NormalUpgradeDialogHelper.getModelForReminder(dialogHelper), params);
        // The null check on the update info comes before isJumpToStore is read. When the info is
        // null, the click falls through to a plain download.
        if (NormalUpgradeDialogHelper.getModelForAppStore(dialogHelper).getAppupdateInfo() != null && NormalUpgradeDialogHelper.getModelForCancel(dialogHelper).getAppupdateInfo().isJumpToStore()) {
            UpgradeLog.debug("NormalUpgradeDialogHelper", "jump to appStore");
            NormalUpgradeDialogHelper.openAppStoreDetails(dialogHelper, NormalUpgradeDialogHelper.getModelForSave(dialogHelper).getAppupdateInfo().getThParam());
            // The dialog state is toggled only on the store path. The download path leaves it as
            // it is.
            UpgradeDialogHelper.toggleDialogState();

        } else {
            UpgradeLog.debug("NormalUpgradeDialogHelper", "click left button start download!");
            NormalUpgradeDialogHelper.getModelForDownloader(dialogHelper).download(false);
        }
    }
}
