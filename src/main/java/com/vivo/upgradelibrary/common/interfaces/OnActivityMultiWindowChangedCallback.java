package com.vivo.upgradelibrary.common.interfaces;

import android.app.Activity;

/** Told when the upgrade dialog's activity enters or leaves multi-window mode. */
public interface OnActivityMultiWindowChangedCallback {
    /**
     * The flag is true on entering multi-window mode and false on leaving it.
     */
    void onActivityMultiWindowChanged(Activity activity, boolean isInMultiWindowMode);
}
