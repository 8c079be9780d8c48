package com.torviria.core.utils;

/** High refresh-rate requests for animations (see {@link h}). */
public final class RefreshRateRequester {

    private RefreshRateRequester() {
    }

    /**
     * Always returns the 60 Hz default; the pid and reason do not change the result.
     */
    public static long RefreshRateRequester_requestRefreshRate(int pid, String reason) {
        return RefreshRates.request(pid, reason);
    }

    /** Ends a request once its animation is over: the kept rate runs out now. */
    public static void release(long requestId) {
        RefreshRates.keepFor(0L);
    }
}
