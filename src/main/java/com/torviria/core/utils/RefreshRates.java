package com.torviria.core.utils;

import android.os.SystemClock;

/**
 * Display refresh-rate requests of the widget library's animations. The rate cannot be raised
 * here: requests report the standard 60 Hz.
 */
public final class RefreshRates {

    public static final long DEFAULT_REFRESH_RATE = 60L;

    /**
     * Uptime in milliseconds until which the requested rate is kept; only keepFor sets it.
     */
    private static long requestedUntil;

    private RefreshRates() {
    }

    /** Asks for a high refresh rate for a process and reason; returns the rate granted. */
    public static long request(int pid, String reason) {
        return DEFAULT_REFRESH_RATE;
    }

    /** The scroll speed, in pixels per frame, that drag-select auto-scroll uses at this rate. */
    public static int autoScrollSpeed() {
        // 60 / 4 gives 15 pixels per frame.
        return (int) (DEFAULT_REFRESH_RATE / 4);
    }

    /** Keeps the requested rate for the next delay milliseconds. */
    public static void keepFor(long delayMillis) {
        // Negative delays count as zero, so the kept time never falls before now.
        requestedUntil = SystemClock.uptimeMillis() + Math.max(0L, delayMillis);
    }
}
