/*
 * Relays the help detail panel's open and close events to the settings fragment, calling its
 * bottom-padding update with true on open and false on close.
 */
package com.vivo.walkietalkie.biz_setting.fragment;

import com.vivo.walkietalkie.biz_common.ui.HelpDetailActionListener;

public final class DragListener implements HelpDetailActionListener {
    public final SettingFragment.SettingPreferenceFragment fragment;

    public DragListener(SettingFragment.SettingPreferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onOpen() {
        this.fragment.updateBottomPadding(true);
    }

    @Override
    public final void onClose() {
        this.fragment.updateBottomPadding(false);
    }
}
