package com.torviria.widget.components.switches;

import app.ui.theme.CompatUtils;

import com.torviria.core.utils.DynamicColorUtils;

/**
 * The switch's colour source: with follow-system-colour on (and dynamic colour enabled) it takes
 * the system's dynamic colours for day or night; otherwise its own default colours.
 */
public final class SwitchDelegate {
    public final VMoveBoolButton button;
    public boolean followSystemColor;

    public SwitchDelegate(VMoveBoolButton button) {
        this.button = button;
    }

    public void setFollowSystemColor(boolean follow) {
        // An unchanged value returns here; otherwise apply() would reset to the default colours
        // and drop colours set through setSwitchColors.
        if (follow == followSystemColor) {
            return;
        }
        followSystemColor = follow;
        apply();
    }

    public void apply() {
        // Both conditions must hold; with dynamic colour off, following the system falls back to
        // the defaults.
        if (followSystemColor && DynamicColorUtils.dynamicColorEnabled) {
            // Night mode is read on each call, so call apply() again after the theme changes.
            if (CompatUtils.isNightMode(button.getContext())) {
                button.setMyDynamicColorNightMode();
            } else {
                button.setMyDynamicColor();
            }
        } else {
            button.setViewDefaultColor();
        }
    }
}
