/*
 * Applies one queued event. With task id 0 the target is a BluetoothSdkManager and state picks a
 * visibility change: 1 screen off, 2 user present, 3 process foreground and 4 process background,
 * as the log lines name them. Each of these branches checks again whether the screen is
 * interactive, records visibility status 0, 1 or 2, and refreshes advertising data only when the
 * feature is available. The manager's processForeground flag links them: state 3 sets it, state 4
 * clears it, and state 2 leaves status alone while it is set. Any other task id passes state to
 * the receiver's manager as a hotspot state.
 */
package com.vivo.walkietalkie.biz_common.bluetooth;

import com.vivo.libbase.log.LogUtils;
import com.vivo.libbase.utils.DeviceUtils;

/**
 * All fields are final and set at construction, so the task carries its inputs unchanged from the
 * thread that queues it to the thread that runs it.
 */
public final class AppVisibilityTask implements Runnable {
    public final int taskId;
    public final Object target;
    public final int state;

    /**
     * Takes state first and taskId last, unlike the field order; the hotspot receiver passes 1 as
     * taskId.
     */
    public AppVisibilityTask(int state, Object target, int taskId) {
        this.taskId = taskId;
        this.target = target;
        this.state = state;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int state = this.state;
        Object target = this.target;
        switch (this.taskId) {
            case 0:
                // Runs under the manager LOCK so the processForeground flag and advertising updates
                // change together with other lock holders.
                synchronized (BluetoothSdkManager.LOCK) {
                    BluetoothSdkManager bluetoothSdkManager = (BluetoothSdkManager) target;
                    boolean isFeatureAvailable = bluetoothSdkManager.isFeatureAvailable();
                    // The screen is checked again here, so a screen-off event that arrives after
                    // the screen came back on changes neither status nor advertising.
                    if (state == 1) {
                        if (!DeviceUtils.isScreenInteractive(bluetoothSdkManager.appContext)) {
                            bluetoothSdkManager.updateAppVisibilityStatus(0);
                            LogUtils.debug("BluetoothSdkManager", "onAppVisibilityChanged screen off, updateAdvertiseData");
                            if (isFeatureAvailable) {
                                bluetoothSdkManager.updateAdvertiseData();
                                BluetoothOperator bluetoothOperator = bluetoothSdkManager.operator;
                                bluetoothOperator.changeScreen(true);
                                bluetoothSdkManager.getBleExecutor().execute(new BluetoothSdkTask(bluetoothSdkManager, 4));
                            }
                        }
                        // The relay state is refreshed even when the screen check failed, so it
                        // follows the manager's latest state.
                        bluetoothSdkManager.updateRelayState();
                    } else if (state == 2) {
                        // Task 6 cancels any pending screen-off notification alarm. It is queued
                        // before the checks below, so the alarm is cancelled even when status is
                        // not updated.
                        bluetoothSdkManager.getBleExecutor().execute(new BluetoothSdkTask(bluetoothSdkManager, 6));
                        // While processForeground is set, user present
                        // neither records state 1 nor changes the advertising data.
                        if (!bluetoothSdkManager.processForeground && DeviceUtils.isScreenInteractive(bluetoothSdkManager.appContext)) {
                            bluetoothSdkManager.updateAppVisibilityStatus(1);
                            LogUtils.debug("BluetoothSdkManager", "onAppVisibilityChanged user present, updateAdvertiseData to bg");
                            if (isFeatureAvailable) {
                                bluetoothSdkManager.updateAdvertiseData();
                                BluetoothOperator bluetoothOperator2 = bluetoothSdkManager.operator;
                                bluetoothOperator2.changeScreen(false);
                            }
                        }
                        bluetoothSdkManager.updateRelayState();
                    } else if (state == 3) {
                        if (DeviceUtils.isScreenInteractive(bluetoothSdkManager.appContext)) {
                            // A repeated foreground event is ignored, so status 2 is written and
                            // background location stopped only once per foreground period.
                            if (bluetoothSdkManager.processForeground) {
                                LogUtils.debug("BluetoothSdkManager", "onAppVisibilityChanged process already fg, ignore");
                            } else {
                                bluetoothSdkManager.processForeground = true;
                                bluetoothSdkManager.updateAppVisibilityStatus(2);
                                LogUtils.debug("BluetoothSdkManager", "onAppVisibilityChanged process fg, updateAdvertiseData");
                                if (isFeatureAvailable) {
                                    bluetoothSdkManager.updateAdvertiseData();
                                }
                                BluetoothOperator bluetoothOperator3 = bluetoothSdkManager.operator;
                                bluetoothOperator3.endBackgroundLocation();
                                // Both the running background location and the unique work named
                                // background_location are stopped.
                                bluetoothOperator3.workerManager.workManager.cancelUniqueWork("background_location");
                            }
                        }
                    } else if (state == 4) {
                        // Cleared before the screen check, so a later user present event can
                        // record status 1 again even if the screen is off now.
                        bluetoothSdkManager.processForeground = false;
                        LogUtils.debug("BluetoothSdkManager", "onAppVisibilityChanged process bg");
                        if (DeviceUtils.isScreenInteractive(bluetoothSdkManager.appContext)) {
                            bluetoothSdkManager.updateAppVisibilityStatus(1);
                            LogUtils.debug("BluetoothSdkManager", "onAppVisibilityChanged process bg, updateAdvertiseData");
                            if (isFeatureAvailable) {
                                bluetoothSdkManager.updateAdvertiseData();
                            }
                        }
                        // Background location starts whether or not the screen is on; only feature
                        // availability gates it.
                        if (isFeatureAvailable) {
                            bluetoothSdkManager.operator.startBackgroundLocation();
                        }
                    }
                }
                return;
            default:
                ((BluetoothStateReceiver) target).manager.onWifiApStateChange(state);
                return;
        }
    }
}
