package com.vivo.upgradelibrary.common.interfaces;

/** Told when a forced upgrade is refused and the app is to close. */
public interface OnExitApplicationCallback {
    /**
     * Reached only when a forced upgrade is refused; the host does the closing itself.
     */
    void onExitApplication();
}
