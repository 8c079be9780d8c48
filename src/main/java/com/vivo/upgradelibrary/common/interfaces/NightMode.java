package com.vivo.upgradelibrary.common.interfaces;

/** How the upgrade dialogs follow night mode: with the system's automatic reversal, or by the app's own theme. */
public enum NightMode {
    /** The host has no night mode: the day styles. */
    NOT_SUPPORT_NIGHT_MODE,
    /** Always the day styles. */
    DAY_MODE,
    /** Always the night styles. */
    NIGHT_MODE,
    /**
     * The dialog's colours follow the system's automatic reversal.
     */
    SYSTEM_AUTO_REVERSE_NIGHT_MODE,
    /**
     * The dialog's colours follow the host app's own theme.
     */
    CUSTOM_NIGHT_MODE
}
