package com.vivo.walkietalkie.biz_common.bluetooth;

/**
 * 广播更新监听
 */
public interface AdvertiseObserver {
    /** The own location to advertise; 1000.0 (or 0.0) means no fix. */
    void onLocationChanged(Double latitude, Double longitude, Long timestamp);
}
