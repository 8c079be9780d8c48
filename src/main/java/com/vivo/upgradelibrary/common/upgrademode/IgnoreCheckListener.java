/*
 * Stores the ignore-by-days choice whenever the ignore checkbox changes. Checking it saves the
 * configured day count and the current time as the start time. Unchecking saves -1 in place of the
 * day count and writes the current time under a different key.
 */
package com.vivo.upgradelibrary.common.upgrademode;

import android.widget.CompoundButton;

import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.common.prefs.SharedPrefs;
import com.vivo.upgradelibrary.common.log.UpgradeLog;

final class IgnoreCheckListener implements CompoundButton.OnCheckedChangeListener {

    final UpgradeDialogHelper helper;

    public IgnoreCheckListener(UpgradeDialogHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            SharedPrefs.getSharedPrefs().putInt("vivo_upgrade_pref_normal_mode_ignore_by_days", UpgradeModleBuilder.getsIgnoreDays());
            SharedPrefs.getSharedPrefs().putLong("vivo_upgrade_pref_normal_mode_ignore_start_time", System.currentTimeMillis());
            UpgradeLog.debug("UpgradeDialogHelper", "onCheckedChanged ignore days:" + UpgradeModleBuilder.getsIgnoreDays());
        } else {
            // An explicit -1 is written instead of removing the key.
            SharedPrefs.getSharedPrefs().putInt("vivo_upgrade_pref_normal_mode_ignore_by_days", -1);
            SharedPrefs.getSharedPrefs().putLong("vivo_upgrade_pref_normal_mode_lastest_used_time", System.currentTimeMillis());
        }
    }
}
