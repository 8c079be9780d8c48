package com.torviria.core.utils;

/** High refresh-rate requests for animations (see {@link h}). */
public final class RefreshRateUtils {

    private RefreshRateUtils() {
    }

    /**
     * Same as the requester: always returns the 60 Hz default, whatever the pid or reason.
     */
    public static long request(int pid, String reason) {
        return RefreshRates.request(pid, reason);
    }
}
