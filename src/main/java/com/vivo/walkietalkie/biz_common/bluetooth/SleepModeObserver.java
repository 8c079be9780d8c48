/*
 * Watches a settings value and reacts according to the mode fixed at construction. In mode 0 it
 * tracks sleep mode on onChange(boolean): it updates the manager's lastActivityTime and then runs
 * the manager's background task. In mode 1 it handles onChange(boolean, Uri) by handing a
 * power-saving settings read to the BG thread pool. Unhandled mode and overload pairs fall back to
 * ContentObserver, whose Uri overload calls onChange(boolean), so mode 0 also reacts to Uri-style
 * notifications.
 */
package com.vivo.walkietalkie.biz_common.bluetooth;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;

import com.vivo.libbase.executor.ThreadPoolType;
import com.vivo.libbase.log.LogUtils;
import com.vivo.libbase.utils.DeviceUtils;
import threadpool.ThreadPoolManager;

public final class SleepModeObserver extends ContentObserver {

    public final int mode;
    public final BluetoothSdkManager manager;

    public SleepModeObserver(BluetoothSdkManager bluetoothSdkManager, Handler handler, int mode) {
        super(handler);
        this.mode = mode;
        this.manager = bluetoothSdkManager;
    }

    @Override
    public void onChange(boolean selfChange) {
        switch (mode) {
            case 0:
                if (DeviceUtils.isInSleepMode(manager.appContext)) {
                    // Long.MAX_VALUE marks "awake"; entering sleep stamps the current time over
                    // it or over an earlier talk, so the two hours count from the sleep entry.
                    manager.lastActivityTime = SystemClock.elapsedRealtime();
                    LogUtils.debug("BluetoothSdkManager_BLE_CONN", "sleep mode enter");
                } else {
                    // Leaving sleep resets the mark to Long.MAX_VALUE, the awake marker.
                    manager.lastActivityTime = Long.MAX_VALUE;
                    LogUtils.debug("BluetoothSdkManager_BLE_CONN", "sleep mode exit");
                }
                // The task runs after lastActivityTime is written, so it sees the new value.
                manager.executeBackgroundTask();
                break;
            default:
                super.onChange(selfChange);
        }
    }
    @Override
    public void onChange(boolean selfChange, Uri uri) {
        switch (mode) {
            case 1:
                // The setting is read on a background thread by BluetoothActionRunnable task 2,
                // not on the observer's handler thread.
                ThreadPoolManager.getInstance().execute(ThreadPoolType.BG, new BluetoothActionRunnable(2, this));
                break;
            default:
                super.onChange(selfChange, uri);
        }

    }
}
