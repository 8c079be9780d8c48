/*
 * Applies each settings UI state snapshot to the settings fragment's preferences: three switches,
 * the receive-mode list with its summary, and the account entry. It then caches the account name
 * in shared preferences. It runs on every LiveData change, so each pass overwrites what the
 * previous one set.
 */
package com.vivo.walkietalkie.biz_setting.fragment;

import com.vivo.walkietalkie.biz_common.R;

import android.content.SharedPreferences;

import androidx.lifecycle.Observer;

import com.vivo.libbase.log.LogUtils;
import com.vivo.libbase.utils.ProcessUtils;
import com.vivo.walkietalkie.biz_setting.ui.VivoAccountPreference;
import model.SettingUiState;

public final class PreferenceSwitchObserver implements Observer {
    public final SettingFragment.SettingPreferenceFragment fragment;

    public PreferenceSwitchObserver(SettingFragment.SettingPreferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        int mode = 0;
        SettingUiState preferenceSnapshot = (SettingUiState) obj;
        SettingFragment.SettingPreferenceFragment settingFragment = this.fragment;
        LogUtils.debug("SettingFragment", "refreshPreferenceSwitch data : " + preferenceSnapshot);
        // The switch is on while the home-page component is enabled (isComponentEnabled answers
        // true for a disabled one).
        settingFragment.intercomIconPreference.setChecked(!ProcessUtils.isComponentEnabled(settingFragment.requireContext(), ProcessUtils.homePageComponent));
        settingFragment.screenIntercomPreference.setChecked(preferenceSnapshot.flag);
        // Checked only when status is exactly 1; any other value unchecks it.
        settingFragment.addHelpPlanPreference.setChecked(preferenceSnapshot.status == 1);
        // Must not be null, because a switch on a null String throws NullPointerException.
        String disturbMode = preferenceSnapshot.disturbMode;
        // Maps "0", "1" and "2" to modes 0 to 2; any other string becomes -1.
        switch (disturbMode) {
            case "0":
                break;
            case "1":
                mode = 1;
                break;
            case "2":
                mode = 2;
                break;
            default:
                mode = -1;
                break;
        }
        switch (mode) {
            case 0:
                settingFragment.receiveIntercomPreference.setSummary(settingFragment.getResources().getString(R.string.disturb_all_devices));
                break;
            case 1:
                settingFragment.receiveIntercomPreference.setSummary(settingFragment.getResources().getString(R.string.disturb_saved_devices_only));
                break;
            case 2:
                settingFragment.receiveIntercomPreference.setSummary(settingFragment.getResources().getString(R.string.disturb_close_receive));
                break;
            // Unknown modes show the all-devices summary, the same as "0".
            default:
                settingFragment.receiveIntercomPreference.setSummary(settingFragment.getResources().getString(R.string.disturb_all_devices));
                break;
        }
        // Writes only when the stored value differs, which skips a redundant write. An unknown
        // mode string is still stored as is, though its summary shows the all-devices text.
        if (!disturbMode.equals(settingFragment.receiveIntercomPreference.getValue())) {
            settingFragment.receiveIntercomPreference.setValue(disturbMode);
        }
        VivoAccountPreference accountPreference = settingFragment.accountPreference;
        String accountName = preferenceSnapshot.accountName;
        accountPreference.setAccountName(accountName);
        // A new AccountHolder is attached on every change.
        settingFragment.accountPreference.fragment = new AccountHolder(settingFragment);
        SharedPreferences preferences = settingFragment.sharedPreferences;
        // Skipped while the fragment has no preferences object. apply writes asynchronously, so
        // the name may not be on disk when this returns.
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("account_name", accountName);
            editor.apply();
        }
    }
}
