/*
 * Handles GATT server callbacks for a GattServerManager, answering requests through
 * manager.gattServer and passing events to manager.handler as Messages. Connection changes and
 * accepted descriptor writes post what 9020 with the device in obj, a status in arg1 and a state
 * in arg2. Characteristic writes post 9021 with the bytes in obj and the device under
 * "receive_data", and a PHY update with both directions at 3 posts 9023. sendResponse calls are
 * guarded but sendMessage is not, so handler must be set before callbacks arrive.
 */
package walkietalkie.bluetooth.gatt;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattServerCallback;
import android.bluetooth.BluetoothGattService;
import android.os.Bundle;
import android.os.Message;

import java.util.Objects;
import java.util.UUID;

import vivo.util.VLog;

public final class ServerCallback extends BluetoothGattServerCallback {
    public final GattServerManager manager;

    public ServerCallback(GattServerManager gattServerManager) {
        this.manager = gattServerManager;
    }

    @Override // android.bluetooth.BluetoothGattServerCallback
    public final void onCharacteristicReadRequest(BluetoothDevice bluetoothDevice, int requestId, int offset, BluetoothGattCharacteristic bluetoothGattCharacteristic) {
        VLog.d("walkietalkiesdk_GattServer", "onCharacteristicReadRequest: " + bluetoothGattCharacteristic);
        try {
            this.manager.gattServer.sendResponse(bluetoothDevice, requestId, 0, offset, new byte[0]);
        } catch (Exception e) {
            androidx.preference.CommonCalls.logError(e, "onCharacteristicReadRequest: sendResponse error", "walkietalkiesdk_GattServer");
        }
    }

    @Override // android.bluetooth.BluetoothGattServerCallback
    public final void onCharacteristicWriteRequest(BluetoothDevice bluetoothDevice, int requestId, BluetoothGattCharacteristic bluetoothGattCharacteristic, boolean preparedWrite, boolean responseNeeded, int offset, byte[] value) {
        VLog.d("walkietalkiesdk_GattServer", "onCharacteristicWriteRequest requestId: " + requestId + " preparedWrite: " + preparedWrite + " sendRespons back, size " + value.length);
        if (responseNeeded) {
            try {
                this.manager.gattServer.sendResponse(bluetoothDevice, requestId, 0, offset, value);
            } catch (Exception e) {
                VLog.d("walkietalkiesdk_GattServer", "GattServer sendResponse error," + e);
            }
        }
        VLog.d("walkietalkiesdk_GattServer", "service receive data");
        Bundle bundle = new Bundle();
        bundle.putParcelable("receive_data", bluetoothDevice);
        Message message = new Message();
        message.what = 9021;
        message.obj = value;
        message.setData(bundle);
        this.manager.handler.sendMessage(message);
    }

    @Override // android.bluetooth.BluetoothGattServerCallback
    public final void onConnectionStateChange(BluetoothDevice bluetoothDevice, int status, int newState) {
        StringBuilder sb;
        String subrate;
        VLog.d("walkietalkiesdk_GattServer", "BluetoothGattServerCallback onConnectionStateChange status: " + status + " ,newState: " + newState);
        // 2 is BluetoothProfile.STATE_CONNECTED; only then is the peer queried for subrating
        // support, and only for the log.
        if (newState == 2) {
            sb = new StringBuilder("server get subrate: ");
            try {
                // Resolves to bluetoothDevice.getParameters("getLeConnectionSubratingSupport");
                // ReflectHelper returns null on any failure, and the log then shows null.
                subrate = (String) ReflectHelper.invokeWithArg(bluetoothDevice, "getLeConnectionSubratingSupport", "getParameters", String.class);
            } catch (Exception e) {
                VLog.e("walkietalkiesdk_BluetoothDeviceWrapper", "getParameters() err=" + e, e);
                subrate = null;
            }
            sb.append(subrate);
            VLog.i("walkietalkiesdk_GattServer", sb.toString());
        }
        Message message = new Message();
        message.what = 9020;
        message.obj = bluetoothDevice;
        message.arg1 = status;
        message.arg2 = newState;
        // Every state change is forwarded, disconnections included, with status and state passed
        // through unchanged.
        this.manager.handler.sendMessage(message);
    }

    @Override // android.bluetooth.BluetoothGattServerCallback
    public final void onDescriptorReadRequest(BluetoothDevice bluetoothDevice, int requestId, int offset, BluetoothGattDescriptor bluetoothGattDescriptor) {
        // Only logs the request id; no response is sent from this callback.
        androidx.preference.CommonCalls.logValue(requestId, "onDescriptorReadRequest requestId: ", "walkietalkiesdk_GattServer");
    }

    @Override // android.bluetooth.BluetoothGattServerCallback
    public final void onDescriptorWriteRequest(BluetoothDevice bluetoothDevice, int requestId, BluetoothGattDescriptor bluetoothGattDescriptor, boolean preparedWrite, boolean responseNeeded, int offset, byte[] value) {
        VLog.d("walkietalkiesdk_GattServer", "onDescriptorWriteRequest requestId: " + requestId + " preparedWrite: " + preparedWrite);
        BluetoothGattCharacteristic characteristic = bluetoothGattDescriptor.getCharacteristic();
        GattServerManager gattServerManager = this.manager;
        int status = 0;
        // Only descriptors on the characteristic with this UUID are accepted; any other, or a
        // descriptor with no characteristic, is refused.
        if (characteristic != null && Objects.equals(characteristic.getUuid(), UUID.fromString("66840001-8673-8679-8390-6768696E9746"))) {
            if (!bluetoothGattDescriptor.setValue(value)) {
                // 257 is GATT_FAILURE, sent when the descriptor rejects the value.
                status = 257;
            }
            if (responseNeeded) {
                try {
                    gattServerManager.gattServer.sendResponse(bluetoothDevice, requestId, status, offset, value);
                } catch (Exception e) {
                    VLog.d("walkietalkiesdk_GattServer", "GattServer sendResponse error," + e);
                }
            }
            // An accepted write also posts what 9020 with arg2 = 2 and the write status in arg1.
            // That is the same shape as a connected state change, so it reaches the handler
            // looking like one.
            Message message = new Message();
            message.what = 9020;
            message.obj = bluetoothDevice;
            message.arg1 = status;
            message.arg2 = 2;
            gattServerManager.handler.sendMessage(message);
        } else {
            VLog.e("walkietalkiesdk_GattServer", "onDescriptorWriteRequest illegal char=" + characteristic);
            // A refused write answers 257 when a response is needed and posts no message.
            if (responseNeeded) {
                try {
                    gattServerManager.gattServer.sendResponse(bluetoothDevice, requestId, 257, offset, value);
                } catch (Exception e2) {
                    VLog.d("walkietalkiesdk_GattServer", "GattServer sendResponse error," + e2);
                }
            }
        }
    }

    @Override // android.bluetooth.BluetoothGattServerCallback
    public final void onExecuteWrite(BluetoothDevice bluetoothDevice, int requestId, boolean execute) {
        VLog.d("walkietalkiesdk_GattServer", "onExecuteWrite requestId: " + requestId + " execute: " + execute);
        try {
            // Answers success with offset 0 and no value whether execute is true or false; no
            // queued write is applied or discarded here.
            this.manager.gattServer.sendResponse(bluetoothDevice, requestId, 0, 0, null);
        } catch (Exception e) {
            VLog.d("walkietalkiesdk_GattServer", "GattServer sendResponse error," + e);
        }
        VLog.d("walkietalkiesdk_GattServer", "onExecuteWrite sendResponse back to GATT Client");
    }

    @Override // android.bluetooth.BluetoothGattServerCallback
    public final void onMtuChanged(BluetoothDevice bluetoothDevice, int mtu) {
    }

    @Override // android.bluetooth.BluetoothGattServerCallback
    public final void onNotificationSent(BluetoothDevice device, int status) {
        androidx.preference.CommonCalls.logValue(status, "onNotificationSent ", "walkietalkiesdk_GattServer");
    }

    @Override // android.bluetooth.BluetoothGattServerCallback
    public final void onPhyUpdate(BluetoothDevice bluetoothDevice, int txPhy, int rxPhy, int phyStatus) {
        VLog.d("walkietalkiesdk_GattServer", "onPhyUpdate txPhy " + txPhy + ", rxPhy " + rxPhy);
        // 3 is BluetoothDevice.PHY_LE_CODED. Mixed or other PHYs post nothing, and phyStatus is
        // not checked.
        if (txPhy == 3 && rxPhy == 3) {
            Message message = new Message();
            message.what = 9023;
            message.obj = bluetoothDevice;
            this.manager.handler.sendMessage(message);
        }
    }

    @Override // android.bluetooth.BluetoothGattServerCallback
    public final void onServiceAdded(int status, BluetoothGattService bluetoothGattService) {
        androidx.preference.CommonCalls.logValue(status, "onServiceAdded: ", "walkietalkiesdk_GattServer");
    }
}
