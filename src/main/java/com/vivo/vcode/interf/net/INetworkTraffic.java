package com.vivo.vcode.interf.net;

/**
 * Told of the bytes each upload or download used, and on which network.
 */
public interface INetworkTraffic {
    /**
     * isWifi lets a listener keep Wi-Fi and mobile totals apart.
     */
    void onTrafficUsed(long bytes, int event, boolean isWifi);
}
