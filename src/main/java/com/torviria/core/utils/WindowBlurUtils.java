package com.torviria.core.utils;

import android.content.Context;
import android.view.View;

import zalrinix.BlurParams;
import zalrinix.BlurStateListener;

/** Device checks of the window blur. */
public final class WindowBlurUtils {

    private WindowBlurUtils() {
    }

    public static boolean isPadDevice(Context context) {
        return ColorRomUtils.isPad(context);
    }

    /**
     * Blurs what lies behind the target window. This platform has no window blur, so the
     * listener is told blur is off and the caller keeps its plain background.
     */
    public static void applyBlur(View target, int blurType, BlurParams params, boolean allowed, boolean pad,
            boolean night, boolean hasBackground, int contentType, int materialType, BlurStateListener listener) {
        // Clearing isEnabled tells later readers of params that no blur was set up, even when
        // allowed is true.
        if (params != null) {
            params.isEnabled = false;
        }
        // The listener always hears false, once per call, whatever blurType, pad, night or the
        // other flags say.
        if (listener != null) {
            listener.onBlurEnabledChanged(false);
        }
    }
}
