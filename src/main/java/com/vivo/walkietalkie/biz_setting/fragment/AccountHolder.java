/*
 * Carries a reference to the settings preference fragment; PreferenceSwitchObserver attaches a
 * fresh one to the account preference on each update.
 */
package com.vivo.walkietalkie.biz_setting.fragment;

public final class AccountHolder {
    public final SettingFragment.SettingPreferenceFragment fragment;

    public AccountHolder(SettingFragment.SettingPreferenceFragment fragment) {
        this.fragment = fragment;
    }
}
