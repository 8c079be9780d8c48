/*
 * Routes system broadcasts to the BluetoothSdkManager, and receiverId chooses which broadcasts an
 * instance handles. Id 0 takes screen off and user present, 1 takes Bluetooth headset,
 * headset-client and A2DP state changes, 2 takes Wi-Fi hotspot state, and any other id takes the
 * stop-connect alarm. Headset work goes to the FG pool, while hotspot and alarm work go to the
 * manager's BLE executor.
 */
package com.vivo.walkietalkie.biz_common.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.libbase.executor.ThreadPoolType;
import com.vivo.libbase.log.LogUtils;
import com.vivo.libbase.utils.ConnectivityUtils;
import android.text.TextUtils;

import com.vivo.walkietalkie.biz_common.R;
import threadpool.ThreadPoolManager;

/**
 * One class serves all the receivers; every instance changes the manager it was given.
 */
public final class BluetoothStateReceiver extends BroadcastReceiver {
    public final int receiverId;
    public final BluetoothSdkManager manager;

    public BluetoothStateReceiver(BluetoothSdkManager bluetoothSdkManager, int receiverId) {
        super();
        this.receiverId = receiverId;
        this.manager = bluetoothSdkManager;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        BluetoothSdkManager bluetoothSdkManager = this.manager;
        switch (this.receiverId) {
            case 0:
                String action = intent.getAction();
                if ("android.intent.action.SCREEN_OFF".equals(action)) {
                    // Screen off becomes 1 and user present becomes 2; other actions are ignored.
                    bluetoothSdkManager.disconnectAsync(1);
                    return;
                } else if ("android.intent.action.USER_PRESENT".equals(action)) {
                    bluetoothSdkManager.disconnectAsync(2);
                    return;
                } else {
                    return;
                }
            case 1:
                String action2 = intent.getAction();
                if (action2 != null) {
                    ThreadPoolType threadPoolType = ThreadPoolType.FG;
                    switch (action2) {
                        case "android.bluetooth.headsetclient.profile.action.CONNECTION_STATE_CHANGED":
                            // Headset-client changes only start BluetoothActionRunnable 1 with
                            // this receiver; the intent is not passed on.
                            ThreadPoolManager.getInstance().execute(threadPoolType, new BluetoothActionRunnable(1, this));
                            return;
                        case "android.bluetooth.headset.profile.action.AUDIO_STATE_CHANGED":
                            int audioState = intent.getIntExtra("android.bluetooth.profile.extra.STATE", -1);
                            BluetoothDevice bluetoothDevice = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                            // SCO coming up only counts while the device role is active.
                            if (audioState == BluetoothHeadset.STATE_AUDIO_CONNECTED && bluetoothDevice != null && BluetoothSdkManager.isActiveState(bluetoothSdkManager.deviceInfo.connectStatus)) {
                                // Message 102, if pending, is dropped before the disconnect
                                // starts.
                                bluetoothSdkManager.mainHandler.removeMessages(102);
                                int deviceType = ConnectivityUtils.getBluetoothDeviceType(bluetoothDevice);
                                // connectState records the type of the device that took the audio.
                                bluetoothSdkManager.connectState = deviceType;
                                // The intercom link gives way to the headset's call audio, with the device type as reason.
                                ThreadPoolManager.getInstance().execute(threadPoolType, () -> bluetoothSdkManager.disconnectBleDevice(deviceType, bluetoothSdkManager.deviceInfo.label));
                                // The connected-devices cache is cleared on this thread at once,
                                // before the queued disconnect has run.
                                bluetoothSdkManager.removeConnectedDevicesCache();
                                if (bluetoothSdkManager.isApplicationReady()) {
                                    int toastRes = R.string.disconnect_intercom_toast;
                                    Context appContext = bluetoothSdkManager.appContext;
                                    String string = appContext.getString(toastRes);
                                    int typeRes = R.string.bluetooth_device_type_others;
                                    // Type 1 names a headset, 2 a watch and 3 a car, while
                                    // anything else names others. For type 2 the toast format gets
                                    // the watch string.
                                    if (deviceType != 1) {
                                        if (deviceType != 2) {
                                            if (deviceType == 3) {
                                                typeRes = R.string.bluetooth_device_type_car;
                                            }
                                        } else {
                                            typeRes = R.string.bluetooth_device_type_watch;
                                        }
                                    } else {
                                        typeRes = R.string.bluetooth_device_type_headset;
                                    }
                                    bluetoothSdkManager.showToast(String.format(string, appContext.getString(typeRes)));
                                }
                                LogUtils.debug("BluetoothSdkManager_BLE_CONN", "sco on");
                                return;
                            } else if (audioState == BluetoothHeadset.STATE_AUDIO_DISCONNECTED && bluetoothDevice != null) {
                                LogUtils.debug("BluetoothSdkManager_BLE_CONN", "sco off");
                                return;
                            } else {
                                return;
                            }
                        case "android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED":
                        case "android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED":
                            // Headset and A2DP connection changes share one check, which gets the
                            // extra state or -1 when the extra is absent.
                            ThreadPoolManager.getInstance().execute(threadPoolType, new BleConnectionChecker(this, intent.getIntExtra("android.bluetooth.profile.extra.STATE", -1)));
                            return;
                        default:
                            return;
                    }
                } else {
                    return;
                }
            case 2:
                try {
                    if (intent == null) {
                        return;
                    }
                    // Only the hotspot action that has a wifi_state extra is forwarded, as
                    // AppVisibilityTask id 1 on the BLE executor. Errors are logged, not thrown
                    // out of onReceive.
                    if ("android.net.wifi.WIFI_AP_STATE_CHANGED".equals(intent.getAction())) {
                        if (intent.hasExtra("wifi_state")) {
                            bluetoothSdkManager.getBleExecutor().execute(new AppVisibilityTask(intent.getIntExtra("wifi_state", -1), this, 1));
                            return;
                        }
                        return;
                    }
                    return;
                } catch (Exception e) {
                    kotlin.collections.unsigned.DumpText.logError(e, new StringBuilder("registerWifiApCallback onReceive error:"), "BluetoothSdkManager");
                    return;
                }
            default:
                // The stop-connect alarm: reason 1 ends a reconnect that ran out of time, reason 2
                // checks the two hours without intercom data (BluetoothSdkTask 5).
                bluetoothSdkManager.getBleExecutor().execute(() -> {
                    String did = intent.getStringExtra("did");
                    // -1000 stands for a missing reason, so nothing happens then.
                    int disconnectReason = intent.getIntExtra("reason", -1000);
                    LogUtils.debug("BluetoothSdkManager_BLE_CONN", "AlarmForStopConnect alarm incoming reason:" + disconnectReason);
                    // An alarm for a device other than the current label is ignored, so an alarm
                    // left from an earlier device does not disconnect the current one.
                    if (TextUtils.equals(bluetoothSdkManager.deviceInfo.label, did)) {
                        if (disconnectReason == 1) {
                            // Reason 1 disconnects only while getDeviceRole returns 2000;
                            // otherwise the alarm is dropped.
                            if (bluetoothSdkManager.getDeviceRole() == 2000) {
                                LogUtils.debug("BluetoothSdkManager_BLE_CONN", "AlarmForStopConnect alarm incoming reconnect timeout, disconnect device");
                                bluetoothSdkManager.disconnectBleDevice(-1, did);
                            }
                        } else if (disconnectReason == 2) {
                            bluetoothSdkManager.executeBackgroundTask();
                        }
                    }
                });
                return;
        }
    }
}
