/*
 * Acts on Bluetooth adapter state broadcasts through the shared MeshManager, BleConnectionManager,
 * CallHelpManager and IntercomImpl singletons. On STATE_OFF it cancels each surrounding device's
 * queued mesh handler message. Unless intercomOff is set, it also clears the intercom send-success
 * flags and tears down a connected GATT client link: it reports the disconnect, closes the link,
 * replies status 1001 to the peer and resets the device bean. On STATE_ON it resets the device
 * bean unless intercomOff is set, and it restarts any existing GATT server. Transitional and
 * unknown states are ignored.
 */
package com.vivo.walkietalkiesdk.receiver;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.vivo.walkietalkiesdk.bean.ConnectState;
import com.vivo.walkietalkiesdk.bean.DeviceInfo2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import trace.EventReporter;
import walkietalkie.bluetooth.gatt.BleConnectionManager;
import walkietalkie.bluetooth.gatt.CallHelpManager;
import walkietalkie.bluetooth.gatt.GattServerManager;
import walkietalkie.bluetooth.gatt.IntercomImpl;
import walkietalkie.bluetooth.gatt.MeshManager;

import vivo.util.VLog;

/**
 * Reacts to Bluetooth adapter state changes: tears down links and pending work on off, and
 * rebuilds the connection and GATT server on on. Uses context, not the broadcast context, so
 * context must be set before registration.
 */
public class BluetoothStateReceiver extends BroadcastReceiver {

    private static final String TAG = "walkietalkiesdk_BluetoothStateReceiver";

    /**
     * The onReceive parameter of the same name shadows this field. Every getInstance call below
     * reads this field, so the broadcast context goes unused.
     */
    public Context context;

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
            // A missing extra yields BluetoothAdapter.ERROR, which reaches the default case and
            // does nothing.
            int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            switch (blueState) {
                case BluetoothAdapter.STATE_OFF:
                    VLog.d(TAG, "bluetooth is turned off");
                    MeshManager meshManager = MeshManager.getInstance(this.context);
                    ConcurrentHashMap<String, DeviceInfo2> surroundingDevices = meshManager.surroundingDevices;
                    if (surroundingDevices != null && surroundingDevices.size() > 0) {
                        Handler handler = meshManager.handler;
                        if (null != handler) {
                            for (Map.Entry<String, DeviceInfo2> entry : surroundingDevices.entrySet()) {
                                DeviceInfo2 deviceAddress = entry.getValue();
                                if (deviceAddress == null) {
                                    continue;
                                }
                                // Mesh handler messages use the hashCode of the device address as
                                // their what code, so each device's pending message is found and
                                // removed by that code. Null map values are skipped.
                                if (!handler.hasMessages(deviceAddress.getAddress().hashCode())) {
                                    continue;
                                }
                                handler.removeMessages(deviceAddress.getAddress().hashCode());
                            }
                        }
                    }
                    BleConnectionManager bleConnectionManager = BleConnectionManager.getInstance(this.context);
                    VLog.d("walkietalkiesdk_VivoUserSelection", "bluetoothTurnedOffDisconnect start");
                    // When intercomOff is set the teardown below is skipped, although the handler
                    // messages above have already been removed.
                    if (CallHelpManager.getInstance(BleConnectionManager.context).intercomOff) {
                        VLog.d("walkietalkiesdk_VivoUserSelection", "bluetoothTurnedOffDisconnect app is exit");
                    } else {
                        IntercomImpl intercom = IntercomImpl.getInstance();
                        intercom.sendHeartbeatSuccess = false;
                        intercom.sendCallHelpSuccess = false;
                        // A GATT client whose device bean is missing or not connected is left open
                        // here.
                        if (bleConnectionManager.gatt != null) {
                            ConnectState connectState = bleConnectionManager.deviceBean;
                            if (connectState != null && connectState.connected) {
                                // The start time depends on the role: role 1 uses
                                // connectStartMillis and any other role uses serverAgreeMillis.
                                // For example, with role 1, connectStartMillis 1000 and a current
                                // time of 5000, the report carries 1000 and 5000. The constant 2
                                // and txCount are passed unchanged.
                                EventReporter.getInstance(BleConnectionManager.context)
                                        .reportBluetoothDisconnect(connectState.deviceId, connectState.address,
                                                connectState.role == 1
                                                        ? bleConnectionManager.connectStartMillis
                                                        : bleConnectionManager.serverAgreeMillis,
                                                System.currentTimeMillis(), 2, bleConnectionManager.txCount);
                                // The peer id is read before the bean is reset, so the 1001 reply
                                // still names the peer that was connected.
                                String peerId = connectState.deviceId;
                                bleConnectionManager.gatt.close();
                                // Nulling the field makes later gatt != null checks see no link.
                                bleConnectionManager.gatt = null;
                                bleConnectionManager.replyConnectStatus(1001, peerId);
                                bleConnectionManager.resetGattDeviceBean();
                            }
                        }
                    }
                    break;
                case BluetoothAdapter.STATE_TURNING_OFF:
                // Transitional states need no action; only the final on and off states do any
                // work.
                case BluetoothAdapter.STATE_TURNING_ON:
                    break;
                case BluetoothAdapter.STATE_ON:
                    VLog.d(TAG, "bluetooth is turned on");
                    BleConnectionManager connectionManager = BleConnectionManager.getInstance(this.context);
                    // With intercomOff set the device bean is kept as it is, but the server
                    // restart below runs either way.
                    if (!CallHelpManager.getInstance(BleConnectionManager.context).intercomOff) {
                        VLog.d("walkietalkiesdk_VivoUserSelection", "bluetoothTurnOnStartServer reset");
                        connectionManager.resetGattDeviceBean();
                    } else {
                        VLog.d("walkietalkiesdk_VivoUserSelection", "bluetoothTurnOnStartServer app is exit not reset");
                    }
                    GattServerManager gattServerManager = connectionManager.gattServer;
                    if (gattServerManager != null) {
                        // The server is closed and then started again on the newly enabled
                        // adapter. When gattServer is null, nothing is started.
                        gattServerManager.closeServer();
                        gattServerManager.startGattServer();
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
