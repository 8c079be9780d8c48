package com.vivo.upgradelibrary.common.upgrademode;

import android.widget.CompoundButton;

import com.vivo.upgradelibrary.common.utils.ExtendUtils;

/** The "ignore this version" box: the offered version is marked ignored (or not) in the prefs. */
final class IgnoreVersionListener implements CompoundButton.OnCheckedChangeListener {
    final UpgradeDialogHelper helper;

    public IgnoreVersionListener(UpgradeDialogHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Without a model or its update info there is no version code to store, so only the box's
        // own state changes.
        if (helper.upgradeModel != null && helper.upgradeModel.getAppupdateInfo() != null) {
            ExtendUtils.DialogIgnore.setIgnored(isChecked, helper.upgradeModel.getAppupdateInfo().vercode);
        }
    }
}
