/*
 * Holds the fields of one nearby-device scan result and, when run, forwards it to the owning
 * BleCallback, but only for a watch address listed in XtcWatchManager's bound-device map. A
 * missing or null map, or an unlisted address, logs a warning and drops the result. If the SDK
 * manager has no XtcWatchManager, the run does nothing, not even logging. The map is refreshed
 * elsewhere, by BluetoothActionRunnable's default case, so a watch bound just before the scan can
 * still be missing here.
 */
package com.vivo.walkietalkie.biz_common.bluetooth;

import android.bluetooth.BluetoothDevice;

import com.vivo.libbase.log.LogUtils;

import java.util.HashMap;

import xtc.XtcWatchManager;

public final class NearbyDeviceScanTask implements Runnable {

    public final BleCallback owner;
    public final String address;
    public final BluetoothDevice device;
    public final int deviceClass;
    public final Boolean paired;
    public final String deviceName;
    public final String manufacturer;
    public final String model;
    public final String serialNumber;
    public final long timestamp;
    public final String firmwareVersion;
    public final int rssi;
    public final int scanMode;
    public final int flags;

    /**
     * The scanRecord argument is accepted but not stored in any field.
     */
    public NearbyDeviceScanTask(BleCallback owner, String address, BluetoothDevice device,
                                int deviceClass, Boolean paired, String deviceName, String manufacturer,
                                String model, String serialNumber, long timestamp, String firmwareVersion,
                                int rssi, int scanMode, int flags, byte[] scanRecord) {
        this.owner = owner;
        this.address = address;
        this.device = device;
        this.deviceClass = deviceClass;
        this.paired = paired;
        this.deviceName = deviceName;
        this.manufacturer = manufacturer;
        this.model = model;
        this.serialNumber = serialNumber;
        this.timestamp = timestamp;
        this.firmwareVersion = firmwareVersion;
        this.rssi = rssi;
        this.scanMode = scanMode;
        this.flags = flags;
    }

    @Override
    public final void run() {
        final XtcWatchManager xtcWatchManager = owner.getSdkManager().xtcWatchManager;
        if (xtcWatchManager != null) {
            // A null map is logged as size 0 and treated as having no bound devices.
            HashMap bondedMap = (HashMap) xtcWatchManager.boundWatchDevices;
            StringBuilder builder = new StringBuilder("getBoundedXtcWatchDevices size:");
            androidx.preference.CommonCalls.logValueAppended(bondedMap == null ? 0 : bondedMap.size(), builder, "XtcWatchManager");
            // The lookup is an exact key match on the address string.
            if(bondedMap == null || !bondedMap.containsKey(address)) {
                LogUtils.warn("BluetoothSdkManager_BLE_SCAN", "scanNearbyDevice not bound xtc device");
            } else {
                // The argument order differs from the constructor: address moves to fourth place,
                // the device comes first, and the final argument is null.
                owner.scanNearbyDevice(device, deviceClass, paired, address, deviceName, manufacturer, model, serialNumber,
                        timestamp, firmwareVersion, rssi, scanMode, flags, null);
            }
        }
    }
}
