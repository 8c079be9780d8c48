/*
 * Runs one of five background jobs, chosen by taskType, and casts target to the type that job
 * needs. The pairings are: 2 with SleepModeObserver, 0 with BluetoothSdkTask, 1 with
 * BluetoothStateReceiver, and 3 with a BluetoothCountdownTimer whose owner is an AudioStartTask.
 * Each caller must pass the matching target, or the cast throws ClassCastException. Jobs 0 and 1
 * read and change BluetoothSdkManager state under its shared LOCK.
 */
package com.vivo.walkietalkie.biz_common.bluetooth;

import android.provider.Settings;

import com.vivo.libbase.log.LogUtils;
import com.vivo.libbase.utils.ConnectivityUtils;

import xtc.XtcWatchManager;

public final class BluetoothActionRunnable implements Runnable {
    public final int taskType;
    public final Object target;
    public BluetoothActionRunnable(int taskType, Object target) {
        this.taskType = taskType;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (taskType) {
            case 2: {
                BluetoothSdkManager m = ((SleepModeObserver)target).manager;
                // A missing setting reads as 0, and only the exact value 1 counts as power saving
                // on.
                boolean isPowerSavingModeSwitch = Settings.Secure.getInt(m.appContext.getContentResolver(), "sup_power_save_type", 0) == 1;
                m.setPowerSavingModeSwitch(isPowerSavingModeSwitch);
                break;
            }
            case 0: {
                LogUtils.debug("BluetoothSdkManager", "[disableFeature] enableBluetoothPowerMode timeout, disableFeature continue");
                synchronized (BluetoothSdkManager.LOCK) {
                    // The availability check and the shutdown share one lock hold, so the feature
                    // cannot become available between them; when it is available, nothing is
                    // disabled.
                    if(((BluetoothSdkTask)target).manager.isFeatureAvailable())
                        break;
                    ((BluetoothSdkTask)target).manager.disableFeature(false);
                    ((BluetoothSdkTask)target).manager.tellSdkToExit();
                }
                break;
            }
            case 1: {
                LogUtils.debug("BluetoothSdkManager_BLE_CONN", "has doublePhone connected");
                // If no double-phone device is connected, nothing is scheduled.
                if (!ConnectivityUtils.getDoublePhoneConnected(
                        ((BluetoothStateReceiver)target).manager.appContext).isEmpty()) {
                    synchronized (BluetoothSdkManager.LOCK) {
                        BluetoothSdkManager m = ((BluetoothStateReceiver)target).manager;
                        if (BluetoothSdkManager.isActiveState(m.deviceInfo.connectStatus)) {
                            // Removing the pending message first restarts the 1800 ms wait: a
                            // second connection 1000 ms after the first moves the firing from 800
                            // ms away to 1800 ms away.
                            m.mainHandler.removeMessages(102);
                            m.mainHandler.sendEmptyMessageDelayed(102, 1800L);
                        }
                    }
                }
                break;
            }
            case 3: {
                BluetoothCountdownTimer timer = (BluetoothCountdownTimer)target;
                AudioStartTask at = (AudioStartTask)timer.owner;
                // Only connect status 1 goes on; any other status ends the job before the success
                // callback and the disconnect.
                if (at.manager.deviceInfo.connectStatus != 1) {
                    break;
                } else {
                    at.manager.sdkCallback.deviceConnectSuccess(2002, timer.label);
                }
                BluetoothSdkManager m = at.manager;
                // The callback with code 2002 and the timer's label runs before the BLE device
                // named by deviceInfo.label is disconnected with -1.
                m.disconnectBleDevice(-1, m.deviceInfo.label);
                break;
            }
            // Any taskType other than 0 to 3 lands here, so target must then be the XtcWatchManager
            // whose observer saw the change.
            default: {
                LogUtils.debug("XtcWatchManager", "registerWatchMac onChange");
                XtcWatchManager q = (XtcWatchManager) target;
                // The whole bound-device map is replaced, and the scan and SOS tasks read it on
                // each run.
                q.boundWatchDevices = q.queryBoundWatchDevices();
                break;
            }
        }
    }
}
