/*
 * Handles a dialog button tap by announcing localized text id 69 on the tapped view, reporting an
 * event through the helper, then closing the dialog.
 */
package com.vivo.upgradelibrary.common.upgrademode;

import android.view.View;

final class DialogClickListener implements View.OnClickListener {

    final UpgradeDialogHelper helper;

    public DialogClickListener(UpgradeDialogHelper dialogHelper) {
        this.helper = dialogHelper;
    }

    @Override
    public final void onClick(View view) {
        UpgradeDialogHelper.setDialogButtonText(view, 69);
        this.helper.reportEvent("00009|165");
        UpgradeDialogHelper.toggleDialogState();
    }
}
