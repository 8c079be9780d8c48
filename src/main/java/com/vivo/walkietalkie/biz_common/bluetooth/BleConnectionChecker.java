/*
 * Decides what to do after a Bluetooth connection change, based on the type given at construction.
 * For a connect, it reads the set of connected devices and then works under
 * BluetoothSdkManager.LOCK, but only while the manager's connect status is active. It then does
 * one of three things: leaves a matching intercom device alone, disconnects a device the user had
 * disconnected, or records the device and schedules message 102. For a disconnect, it clears the
 * conflict dialog and notification once no device remains connected. All state it touches lives on
 * owner.manager.
 */
package com.vivo.walkietalkie.biz_common.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import com.vivo.libbase.log.LogUtils;
import com.vivo.libbase.utils.ConnectivityUtils;

import java.util.HashSet;

/**
 * Checks the BLE connection state after a change:
 * 2 = a device connected, 0 = a device disconnected.
 */
public final class BleConnectionChecker implements Runnable {

    public final BluetoothStateReceiver owner;
    public final int type;

    public BleConnectionChecker(BluetoothStateReceiver owner, int type) {
        this.owner = owner;
        this.type = type;
    }

    @Override
    public final void run() {
        if (type == 2) {
            LogUtils.debug("BluetoothSdkManager_BLE_CONN", "has bluetoothDevice connected");
            // The set is read before taking the lock, and an empty set ends the run without
            // touching the manager.
            final HashSet<BluetoothDevice> btDevices = ConnectivityUtils.getConnectedBluetoothDevices(
                    owner.manager.appContext);
            if (!btDevices.isEmpty()) {
                synchronized (BluetoothSdkManager.LOCK) {
                    if (BluetoothSdkManager.isActiveState(owner.manager.deviceInfo.connectStatus)) {
                        // Only the first element is examined, and HashSet has no defined order, so
                        // with several devices connected any one of them may be picked.
                        BluetoothDevice bluetoothDevice = btDevices.iterator().next();
                        // The intercom device is skipped only when exactly one device is
                        // connected, it is non-null, the status is 2 and its address equals
                        // deviceInfo.label; if two devices are connected, the handling branch runs
                        // even when one of them matches the label.
                        if (btDevices.size() != 1 || bluetoothDevice == null ||
                                owner.manager.deviceInfo.connectStatus != 2 ||
                                !TextUtils.equals(bluetoothDevice.getAddress(), owner.manager.deviceInfo.label)) {
                            // connectState is written before the branch, so both outcomes see the
                            // updated device type.
                            owner.manager.connectState = ConnectivityUtils.getBluetoothDeviceType(bluetoothDevice);
                            // All four conditions must hold to disconnect; if conflictDialog is
                            // null, or is showing, the device is recorded and message 102 is
                            // scheduled instead.
                            if (owner.manager.connectedDevice != null && owner.manager.connectedDevice.equals(bluetoothDevice) &&
                                    owner.manager.disconnectedByUser &&
                                    owner.manager.conflictDialog != null &&
                                    !owner.manager.conflictDialog.isShowing()) {
                                LogUtils.debug("BluetoothSdkManager_BLE_CONN", "Same device, disconnect");
                                bluetoothDevice.disconnect();
                            } else {
                                owner.manager.connectedDevice = bluetoothDevice;
                                // The delay is 1800 ms; the double-phone path in
                                // BluetoothActionRunnable sends the same message with the same
                                // delay.
                                owner.manager.mainHandler.sendEmptyMessageDelayed(102, 1800L);
                            }
                        } else {
                            LogUtils.debug("BluetoothSdkManager_BLE_CONN", "intercom device self connected, do not disconnect intercom");
                        }
                    }
                }
            }
            return;
        }
        if (type == 0) {
            final HashSet<BluetoothDevice> btDevices = ConnectivityUtils.getConnectedBluetoothDevices(
                    owner.manager.appContext);
            LogUtils.debug("BluetoothSdkManager_BLE_CONN", "BluetoothDevice disconnected :" + btDevices.size());
            // Only an empty set clears the dialog, so losing one of two devices leaves it in
            // place.
            if (btDevices.isEmpty()) {
                owner.manager.dismissConflictDialogAndNotification();
            }
        }
    }
}
