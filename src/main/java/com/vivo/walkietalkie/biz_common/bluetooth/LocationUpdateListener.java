/*
 * Receives location updates and, under BluetoothSdkManager.LOCK, stores the timestamp and
 * coordinates in the device info before refreshing the advertise data.
 */
package com.vivo.walkietalkie.biz_common.bluetooth;

import com.vivo.libbase.log.LogUtils;

public final class LocationUpdateListener implements SwitchObserver, HelpRequestObserver, AdvertiseObserver {
    public final BluetoothSdkManager manager;
    public LocationUpdateListener(BluetoothSdkManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onLocationChanged(Double latitude, Double longitude, Long timestamp) {
        synchronized (BluetoothSdkManager.LOCK) {
            LogUtils.debug("BluetoothSdkManager", "location changed, updateAdvertiseData");
            this.manager.deviceInfo.payloadUpdatedTime = timestamp;
            String valStr = null;
            // A coordinate of 0.0 or 1000.0 is stored as null rather than as text, and the same
            // rule applies to longitude below.
            this.manager.deviceInfo.payloadTwo = latitude == 0.0 || latitude == 1000.0 ? null : latitude.toString();
            if (longitude != 0.0 && longitude != 1000.0) {
                valStr = longitude.toString();
            }

            this.manager.deviceInfo.payloadOne = valStr;
            // The refresh runs inside the lock, after both payloads are set, so it never sees a
            // half-updated pair.
            manager.updateAdvertiseData();
        }
    }
}
