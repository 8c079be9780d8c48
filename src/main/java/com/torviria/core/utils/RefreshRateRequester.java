package com.torviria.core.utils;

/** High refresh-rate requests for animations (see {@link h}). */
public final class RefreshRateRequester {

    private RefreshRateRequester() {
    }

    public static long RefreshRateRequester_requestRefreshRate(int pid, String reason) {
        return h.a(pid, reason);
    }
}
