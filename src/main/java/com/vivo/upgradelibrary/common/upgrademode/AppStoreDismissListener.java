package com.vivo.upgradelibrary.common.upgrademode;

import android.widget.CompoundButton;

import com.vivo.upgradelibrary.common.prefs.SharedPrefs;

/** The app-store guide's "don't remind again" box: the choice is kept in the library's prefs. */
final class AppStoreDismissListener implements CompoundButton.OnCheckedChangeListener {
    final UpgradeDialogHelper helper;

    public AppStoreDismissListener(UpgradeDialogHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Written on every toggle, so unticking the box before leaving undoes the choice.
        SharedPrefs.getSharedPrefs().putBoolean("vivo_upgrade_appstore_guide_no_remind", isChecked);
    }
}
