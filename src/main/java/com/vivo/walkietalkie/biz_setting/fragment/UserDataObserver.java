package com.vivo.walkietalkie.biz_setting.fragment;

import androidx.lifecycle.Observer;

import com.vivo.walkietalkie.biz_common.data.UserViewData;

public final class UserDataObserver implements Observer {
    public final SettingFragment.SettingPreferenceFragment fragment;

    public UserDataObserver(SettingFragment.SettingPreferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        UserViewData data = (UserViewData) obj;
        // Fails when the account preference is not bound
        this.fragment.accountPreference.getClass();
    }
}
