package com.vivo.upgradelibrary.common.utils;

import android.util.DisplayMetrics;

/** Display helpers of the upgrade dialog's activity. */
public final class BlankOperate {
    private BlankOperate() {
    }

    /**
     * The device's own density (ignoring the user's display-size setting), which the dialog uses
     * when the host does not support display sizes; -1 when unknown.
     */
    public static int getTargetDensity() {
        // DENSITY_DEVICE_STABLE exists from API 24; a non-positive value is reported as -1.
        int stable = DisplayMetrics.DENSITY_DEVICE_STABLE;
        return stable > 0 ? stable : -1;
    }
}
