package com.vivo.walkietalkie.biz_setting.fragment;

import com.vivo.walkietalkie.biz_common.ui.HelpDetailActionListener;

/**
 * Rechecks the bottom divider of the settings list when a nested scroll of its refresh layout
 * starts or stops.
 */
public final class BottomScrollerListener implements HelpDetailActionListener {
    public final SettingFragment.SettingPreferenceFragment fragment;

    public BottomScrollerListener(SettingFragment.SettingPreferenceFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Open and close run the same recheck with the same argument, so the order of the two calls
     * does not matter.
     */
    @Override
    public final void onClose() {
        this.fragment.updateBottomPadding(false);
    }

    @Override
    public final void onOpen() {
        this.fragment.updateBottomPadding(false);
    }
}
