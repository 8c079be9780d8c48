package com.vivo.upgradelibrary.common.upgrademode;

import android.view.View;

/** The app-store guide's confirm button: the store opens its Wi-Fi update page, the dialog closes. */
final class AppStoreListener implements View.OnClickListener {
    final UpgradeDialogHelper helper;

    public AppStoreListener(UpgradeDialogHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onClick(View view) {
        // Without a handler the store page is not opened, but the dialog state is still toggled,
        // so the guide closes either way.
        if (UpgradeDialogHelper.getUpgradeHandler(helper) != null) {
            UpgradeDialogHelper.getUpgradeHandler(helper).openAppStoreWlanUpdate();
        }
        UpgradeDialogHelper.toggleDialogState();
    }
}
