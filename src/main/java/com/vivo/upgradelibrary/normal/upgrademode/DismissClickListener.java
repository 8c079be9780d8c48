package com.vivo.upgradelibrary.normal.upgrademode;

import android.view.View;

import com.vivo.upgradelibrary.common.upgrademode.UpgradeDialogHelper;

/*
 * 功能描述 : 稍后/取消onclickListener — closes the dialog and stops this upgrade (a later query may offer it again).
 */
final class DismissClickListener implements View.OnClickListener {
    final NormalUpgradeDialogHelper dialogHelper;

    public DismissClickListener(NormalUpgradeDialogHelper dialogHelper) {
        this.dialogHelper = dialogHelper;
    }

    @Override
    public final void onClick(View view) {
        // The dialog state changes even when there is no model to stop.
        UpgradeDialogHelper.toggleDialogState();
        // The model is looked up again for the call; the null check covers an upgrade already
        // gone.
        if (NormalUpgradeDialogHelper.getModelForDismiss(dialogHelper) != null) {
            NormalUpgradeDialogHelper.getModelForDismiss(dialogHelper).stopUpgrade();
        }
    }
}
