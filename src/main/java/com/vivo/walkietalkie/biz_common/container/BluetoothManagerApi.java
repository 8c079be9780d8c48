package com.vivo.walkietalkie.biz_common.container;

import com.vivo.walkietalkie.biz_common.bluetooth.BluetoothDeviceInfo;
import com.vivo.walkietalkie.biz_common.bluetooth.SdkObserver;

/**
 * Device lookups, selection and scanning are keyed by the device id; listeners added with
 * registerListener should be removed with unregisterListener.
 */
public interface BluetoothManagerApi {

    void clearAll();

    void registerListener(SdkObserver sdkObserver);

    void selectDevice(String deviceId);

    boolean isConnected();

    long getDuration();

    Long getTimestamp(String deviceId);

    BluetoothDeviceInfo findDevice(String deviceId);

    BluetoothDeviceInfo getCurrentDevice();

    void setEnabled(boolean enabled);

    void startScan();

    void updateDevice(String deviceId, boolean z);

    void unregisterListener(SdkObserver sdkObserver);

    void removeDevice(String deviceId);
}
