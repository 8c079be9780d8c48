/*
 * Observes user data for the settings fragment; each change only touches the account preference
 * and otherwise ignores the emitted value.
 */
package com.vivo.walkietalkie.biz_setting.fragment;

import androidx.lifecycle.Observer;

public final class UserDataObserver implements Observer {
    public final SettingFragment.SettingPreferenceFragment fragment;

    public UserDataObserver(SettingFragment.SettingPreferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        // Fails when the account preference is not bound
        this.fragment.accountPreference.getClass();
    }
}
