/*
 * Keeps the registered MeshManager in step with the screen. On screen off it sets screenOn to
 * false. It also moves every device in onScreenDevices that still has a pending handler message
 * into offScreenDevices and cancels that message. On screen on it sets screenOn to true and hands
 * each parked device to analyzeDeviceData. Both lists are cleared after use, and nothing happens
 * while screenListener is null.
 */
package com.vivo.walkietalkiesdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.SparseArray;

import com.vivo.walkietalkiesdk.bean.DeviceInfo2;

import walkietalkie.bluetooth.gatt.MeshManager;

import vivo.util.VLog;

/**
 * 灭屏亮屏监听
 */
public class ScreenReceiver extends BroadcastReceiver {

    private static final String TAG = "walkietalkiesdk_VivoScreenReceiver";
    /** The mesh manager that registered this receiver (it parks and resends its relay messages). */
    public MeshManager screenListener;

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            VLog.d(TAG, "息屏");
            if (screenListener != null) {
                MeshManager meshManager = screenListener;
                meshManager.screenOn = false;
                SparseArray<DeviceInfo2> messageSparseArray = meshManager.onScreenDevices;
                VLog.d("walkietalkiesdk_VivoMeshTTS", "onRestingScreen  mMessageSparseArray = " + messageSparseArray);
                // park pending messages until the screen is on again
                for (int i = 0; i < messageSparseArray.size(); i++) {
                    int keyAt = messageSparseArray.keyAt(i);
                    Handler handler = meshManager.handler;
                    // Only entries with a pending message are parked. For example, with keys 5 and
                    // 9 where only 5 is still queued, 5 moves to offScreenDevices and 9 is dropped
                    // by the clear below.
                    if (handler.hasMessages(keyAt)) {
                        handler.removeMessages(keyAt);
                        meshManager.offScreenDevices.put(keyAt, messageSparseArray.get(keyAt));
                    }
                }
                messageSparseArray.clear();
            }
        } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            VLog.d(TAG, "亮屏");
            if (screenListener != null) {
                MeshManager meshManager = screenListener;
                meshManager.screenOn = true;
                SparseArray<DeviceInfo2> tempMessageSparseArray = meshManager.offScreenDevices;
                VLog.d("walkietalkiesdk_VivoMeshTTS", "onBrightScreen mTempMessageSparseArray = " + tempMessageSparseArray);
                for (int i = 0; i < tempMessageSparseArray.size(); i++) {
                    // SparseArray keeps its keys sorted, so parked devices are analysed in
                    // ascending key order.
                    meshManager.analyzeDeviceData(tempMessageSparseArray.valueAt(i));
                }
                // Clearing keeps a later screen-on event from analysing the same devices again.
                tempMessageSparseArray.clear();
            }
        }
    }
}
