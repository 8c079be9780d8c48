package com.vivo.upgradelibrary.common.chain;

/** The network type seen when the last automatic query was answered. */
final class NetworkStateHolder {
    /**
     * It is -1 until the first answer, so isReady is false; any type 0 or above counts.
     */
    private static volatile int networkType = -1;

    private NetworkStateHolder() {
    }

    static boolean isReady() {
        return networkType >= 0;
    }

    static void setNetworkType(int type) {
        networkType = type;
    }
}
