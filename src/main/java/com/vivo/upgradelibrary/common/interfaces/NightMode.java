package com.vivo.upgradelibrary.common.interfaces;

/** How the upgrade dialogs follow night mode: with the system's automatic reversal, or by the app's own theme. */
public enum NightMode {
    SYSTEM_AUTO_REVERSE_NIGHT_MODE,
    CUSTOM_NIGHT_MODE
}
