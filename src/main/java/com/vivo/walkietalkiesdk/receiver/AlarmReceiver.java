/*
 * Handles alarm broadcasts according to their action. One action resends the stored SOS info over
 * BLE advertising, with the call-help manager's alarmTriggered flag raised around the send.
 * Another stops heartbeat advertising when the connection manager's screenStatus is 0. Every other
 * action runs the mesh step, which refreshes the mesh, restarts the BLE scan while the mesh
 * manager reports the screen off, and then calls scheduleAlarm. All state lives in the
 * CallHelpManager, BleConnectionManager and MeshManager singletons.
 */
package com.vivo.walkietalkiesdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import walkietalkie.bluetooth.gatt.BleConnectionManager;
import walkietalkie.bluetooth.gatt.BluetoothAdvertiser;
import walkietalkie.bluetooth.gatt.CallHelpManager;
import walkietalkie.bluetooth.gatt.MeshManager;

import vivo.util.VLog;

public class AlarmReceiver extends BroadcastReceiver {
    private static final String TAG = "walkietalkiesdk_VivoAlarmManagerReceiver";

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        String actionStr = intent.getAction();
        VLog.d(TAG, "onReceive action = " + actionStr);
        if ("resend_call_help_info".equals(actionStr)) {
            CallHelpManager callHelpManager = CallHelpManager.getInstance(context);
            VLog.d("walkietalkiesdk_VivoAppStatusMaintenance", "setAlarmResendCallHelpInfo");
            // marks the resend as triggered by the alarm while it runs
            callHelpManager.alarmTriggered = true;
            // With no stored call-help bean there is nothing to resend, so only a log line is
            // written and the flag is still reset below.
            // The SOS info kept from the last send (CallHelpManager.currentSession) goes out
            // again as it is.
            if (callHelpManager.currentSession != null) {
                BluetoothAdvertiser.getInstance(context).sendSos(callHelpManager.currentSession);
            } else {
                VLog.d("walkietalkiesdk_VivoAppStatusMaintenance",
                        "setAlarmResendCallHelpInfo currentSession is null");
            }
            callHelpManager.alarmTriggered = false;
        } else if (TextUtils.equals("stop_heartbeat_screen_off", actionStr)) {
            BleConnectionManager bleConnectionManager = BleConnectionManager.getInstance(context);
            VLog.d("walkietalkiesdk_VivoUserSelection", "screen off is stop heartbeat, mScreenStatus = "
                    + bleConnectionManager.screenStatus);
            // Any screenStatus other than 0 leaves heartbeat advertising running. The advertiser
            // is fetched with the static BleConnectionManager.context rather than the broadcast
            // context.
            if (bleConnectionManager.screenStatus == 0) {
                BluetoothAdvertiser.getInstance(BleConnectionManager.context).stopHeartbeatAdvertising();
            }
        } else {
            MeshManager meshManager = MeshManager.getInstance(context);
            VLog.d("walkietalkiesdk_VivoMeshTTS", "set alarm mesh");
            meshManager.refreshMesh();
            if (!meshManager.screenOn) {
                VLog.d("walkietalkiesdk_VivoMeshTTS", "resetRegistrationScan");
                BleConnectionManager bleConnectionManager = meshManager.stateStore;
                // The scan is always stopped first, and startScanIfAllowed(1) then decides whether
                // to scan again. This only happens while screenOn is false.
                bleConnectionManager.stopBleScan();
                bleConnectionManager.startScanIfAllowed(1);
            }
            // scheduleAlarm runs on every pass through this branch, whether the screen is on or
            // off.
            meshManager.scheduleAlarm();
        }
    }


}
