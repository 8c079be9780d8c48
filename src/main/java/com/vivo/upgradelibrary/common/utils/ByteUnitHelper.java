package com.vivo.upgradelibrary.common.utils;

import android.os.Build;

/**
 * Whether file sizes are shown in decimal units (1000) rather than binary (1024): Android's own
 * formatter uses decimal units from Android 8.
 */
public final class ByteUnitHelper {
    private ByteUnitHelper() {
    }

    public static boolean isDecimalUnit() {
        // Same API 26 threshold as AppUtils.isOreoOrLater.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
