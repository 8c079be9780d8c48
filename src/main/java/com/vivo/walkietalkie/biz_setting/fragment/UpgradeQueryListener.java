/*
 * Handles the result of an app upgrade query from the settings screen. Stat 210 starts the
 * download progress and marks the update preference collapsible, while any other stat clears that
 * mark. In both cases the preference's loading state is switched off afterwards.
 */
package com.vivo.walkietalkie.biz_setting.fragment;

import com.vivo.libbase.log.LogUtils;
import com.vivo.libuicore.preference.UpdateCheckPreference;
import com.vivo.upgradelibrary.UpgrageModleHelper;
import com.vivo.upgradelibrary.common.interfaces.OnUpgradeQueryListener;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

public final class UpgradeQueryListener implements OnUpgradeQueryListener {
    public final SettingFragment.SettingPreferenceFragment fragment;

    public UpgradeQueryListener(SettingFragment.SettingPreferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onUpgradeQueryResult(AppUpdateInfo appUpdateInfo) {
        LogUtils.info("SettingFragment", " mButtonUpdate click info " + appUpdateInfo.stat);
        int stat = appUpdateInfo.stat;
        SettingFragment.SettingPreferenceFragment settingFragment = this.fragment;
        if (stat == 210) {
            UpgrageModleHelper.getInstance().doDownloadProgress(appUpdateInfo);
            UpdateCheckPreference updatePreference = settingFragment.updatePreference;
            // Refreshes only when the flag actually changes, avoiding a redraw when it already
            // holds the wanted value.
            if (!updatePreference.collapsible) {
                updatePreference.collapsible = true;
                updatePreference.refresh();
            }
        } else {
            UpdateCheckPreference updatePreference = settingFragment.updatePreference;
            if (updatePreference.collapsible) {
                updatePreference.collapsible = false;
                updatePreference.refresh();
            }
        }
        // Runs for every stat, ending the loading state after any result.
        settingFragment.updatePreference.setLoading(false);
    }
}
