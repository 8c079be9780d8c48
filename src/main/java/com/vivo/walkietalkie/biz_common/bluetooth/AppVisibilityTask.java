package com.vivo.walkietalkie.biz_common.bluetooth;

import com.vivo.libbase.log.LogUtils;
import com.vivo.libbase.utils.DeviceUtils;
import work.UniqueWorkTask;

/**
 * Task 0 handles app and screen visibility changes for a BluetoothSdkManager; any other id passes
 * a Wi-Fi AP state to the receiver's manager.
 */
public final class AppVisibilityTask implements Runnable {
    public final int taskId;
    public final Object target;
    public final int state;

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
                // Runs under the manager LOCK so the reconnecting flag and advertising updates
                // change together with other lock holders.
                synchronized (BluetoothSdkManager.LOCK) {
                    BluetoothSdkManager bluetoothSdkManager = (BluetoothSdkManager) target;
                    boolean isFeatureAvailable = bluetoothSdkManager.isFeatureAvailable();
                    // State 1 is screen off, 2 user present, 3 process foreground, 4 process
                    // background; other values do nothing.
                    if (state == 1) {
                        if (!DeviceUtils.isScreenInteractive(bluetoothSdkManager.appContext)) {
                            BluetoothSdkManager.recordDeviceState(bluetoothSdkManager, 0);
                            LogUtils.debug("BluetoothSdkManager", "onAppVisibilityChanged screen off, updateAdvertiseData");
                            if (isFeatureAvailable) {
                                BluetoothSdkManager.updateAdvertiseData(bluetoothSdkManager);
                                BluetoothOperator bluetoothOperator = bluetoothSdkManager.operator;
                                kotlinx.coroutines.BuildersKt.launch(bluetoothOperator.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new BluetoothOperator$changeScreen$1(bluetoothOperator, null, true));
                                // Schedules the five-hour screen-off notification only when the
                                // feature is available and the screen is truly off.
                                bluetoothSdkManager.getExecutor().execute(new BluetoothSdkTask(bluetoothSdkManager, 4));
                            }
                        }
                        bluetoothSdkManager.updateRelayState();
                    } else if (state == 2) {
                        // The screen-off notification alarm is cancelled on user present even when
                        // the feature is off.
                        bluetoothSdkManager.getExecutor().execute(new BluetoothSdkTask(bluetoothSdkManager, 6));
                        // reconnecting acts as the foreground flag here: while set, user present
                        // neither records state 1 nor changes the advertising data.
                        if (!bluetoothSdkManager.reconnecting && DeviceUtils.isScreenInteractive(bluetoothSdkManager.appContext)) {
                            BluetoothSdkManager.recordDeviceState(bluetoothSdkManager, 1);
                            LogUtils.debug("BluetoothSdkManager", "onAppVisibilityChanged user present, updateAdvertiseData to bg");
                            if (isFeatureAvailable) {
                                BluetoothSdkManager.updateAdvertiseData(bluetoothSdkManager);
                                BluetoothOperator bluetoothOperator2 = bluetoothSdkManager.operator;
                                kotlinx.coroutines.BuildersKt.launch(bluetoothOperator2.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new BluetoothOperator$changeScreen$1(bluetoothOperator2, null, false));
                            }
                        }
                        bluetoothSdkManager.updateRelayState();
                    } else if (state == 3) {
                        if (DeviceUtils.isScreenInteractive(bluetoothSdkManager.appContext)) {
                            // Guards against a repeated foreground event redoing the advertising
                            // update and location teardown.
                            if (bluetoothSdkManager.reconnecting) {
                                LogUtils.debug("BluetoothSdkManager", "onAppVisibilityChanged process already fg, ignore");
                            } else {
                                bluetoothSdkManager.reconnecting = true;
                                BluetoothSdkManager.recordDeviceState(bluetoothSdkManager, 2);
                                LogUtils.debug("BluetoothSdkManager", "onAppVisibilityChanged process fg, updateAdvertiseData");
                                if (isFeatureAvailable) {
                                    BluetoothSdkManager.updateAdvertiseData(bluetoothSdkManager);
                                }
                                BluetoothOperator bluetoothOperator3 = bluetoothSdkManager.operator;
                                kotlinx.coroutines.BuildersKt.launch(bluetoothOperator3.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new BluetoothOperator$endBackgroundLocation$1(bluetoothOperator3, null));
                                androidx.work.impl.r_2 workManager = bluetoothOperator3.workerManager.workManager;
                                UniqueWorkTask workTask = new UniqueWorkTask(workManager, "background_location", 1);
                                // Also stops the background_location unique work, so location work
                                // does not survive the app returning to the foreground.
                                workManager.q.a(workTask);
                            }
                        }
                    } else if (state == 4) {
                        // Cleared first so a later foreground event runs its full setup again.
                        bluetoothSdkManager.reconnecting = false;
                        LogUtils.debug("BluetoothSdkManager", "onAppVisibilityChanged process bg");
                        if (DeviceUtils.isScreenInteractive(bluetoothSdkManager.appContext)) {
                            BluetoothSdkManager.recordDeviceState(bluetoothSdkManager, 1);
                            LogUtils.debug("BluetoothSdkManager", "onAppVisibilityChanged process bg, updateAdvertiseData");
                            if (isFeatureAvailable) {
                                BluetoothSdkManager.updateAdvertiseData(bluetoothSdkManager);
                            }
                        }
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
