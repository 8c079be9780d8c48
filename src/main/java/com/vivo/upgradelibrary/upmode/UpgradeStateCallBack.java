package com.vivo.upgradelibrary.upmode;

/** The host's listener for the state of an upgrade under way (called on the main thread). */
public interface UpgradeStateCallBack {
    /**
     * Receives one UpGradeState for each stop.
     */
    void onUpgradeState(UpGradeState state);
}
