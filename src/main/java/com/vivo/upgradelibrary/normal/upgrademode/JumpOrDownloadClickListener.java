/*
 * Handles the main button of the patch-combine failure dialog. It reports a click with d_param1
 * set to 1. Then it either opens the app store detail page with the update info's third-party
 * parameter and toggles the dialog, or starts a download on the controller with false. All the
 * getModelFor... accessors it uses return the same controller.
 */
package com.vivo.upgradelibrary.normal.upgrademode;

import androidx.preference.CommonCalls;

import android.view.View;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeDialogHelper;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;

import java.util.HashMap;

/*
 * 功能描述 : 补丁升级失败弹窗onclickListener
 */

final class JumpOrDownloadClickListener implements View.OnClickListener {

    final NormalUpgradeDialogHelper dialogHelper;

    public JumpOrDownloadClickListener(NormalUpgradeDialogHelper dialogHelper) {
        this.dialogHelper = dialogHelper;
    }

    @Override
    public final void onClick(View v) {

        HashMap<String, String> params = androidx.preference.CommonCalls.paramsOf("d_param1", "1");
        ExtendUtils.reportEvent("00035|165", NormalUpgradeDialogHelper.getModelForClickLeftJump(dialogHelper), params);

        if (NormalUpgradeDialogHelper.getModelForPatchDownload(dialogHelper).getAppupdateInfo().isJumpToStore()) {
            UpgradeLog.debug("NormalUpgradeDialogHelper", "jump to appStore");
            NormalUpgradeDialogHelper.openAppStoreDetails(dialogHelper, NormalUpgradeDialogHelper.getModelForJumpStore(dialogHelper).getAppupdateInfo().getThParam());
            UpgradeDialogHelper.toggleDialogState();

        } else {
            UpgradeLog.debug("NormalUpgradeDialogHelper", "click left button start download!");
            // No dialog toggle follows the download call, unlike the store branch above.
            NormalUpgradeDialogHelper.getModelForDownloadStart(dialogHelper).download(false);

        }
    }
}
