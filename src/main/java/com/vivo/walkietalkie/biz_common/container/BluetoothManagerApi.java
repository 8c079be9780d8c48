package com.vivo.walkietalkie.biz_common.container;

import com.vivo.walkietalkie.biz_common.bluetooth.BluetoothDeviceInfo;
import com.vivo.walkietalkie.biz_common.bluetooth.SdkObserver;

/**
 * Device lookups, selection and scanning are keyed by the string str; listeners added with
 * registerListener should be removed with unregisterListener.
 */
public interface BluetoothManagerApi {

    void clearAll();

    void registerListener(SdkObserver sdkObserver);

    void selectDevice(String str);

    boolean isConnected();

    long getDuration();

    Long getTimestamp(String str);

    BluetoothDeviceInfo findDevice(String str);

    BluetoothDeviceInfo getCurrentDevice();

    void setEnabled(boolean z);

    void startScan();

    void updateDevice(String str, boolean z);

    void unregisterListener(SdkObserver sdkObserver);

    void removeDevice(String str);
}
