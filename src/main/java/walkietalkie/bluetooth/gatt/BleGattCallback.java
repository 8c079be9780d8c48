/*
 * Receives GATT client events for a BleConnectionManager and turns them into handler messages and
 * follow-up GATT requests that drive the connection handshake. After discovery, one fixed service
 * is looked up and its characteristic is read. Notifications are then enabled through the client
 * configuration descriptor, and a successful descriptor write sends an introductory '$'-separated
 * packet through the manager. Counters and flags such as pendingCount, retryCount, gattState,
 * pendingFlag and connectStartElapsed live on the manager and are shared with its handler, so
 * these callbacks read and change them from one event to the next. Notifications, connection
 * changes, MTU and RSSI results are forwarded as messages for the manager to process.
 */
package walkietalkie.bluetooth.gatt;

import app.util2.ReflectUtils;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.preference.CommonCalls;

import com.vivo.walkietalkiesdk.bean.ConnectState;
import com.vivo.walkietalkiesdk.bean.DeviceInfo2;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.UUID;

import command.VendorCommand;
import util.LogFormatter;
import vivo.util.VLog;

public final class BleGattCallback extends BluetoothGattCallback {
    public final BleConnectionManager client;

    public BleGattCallback(BleConnectionManager client) {
        this.client = client;
    }

    /**
     * Requests a disconnect and only logs any exception, so the failure paths below can call it
     * without their own try blocks.
     */
    public static void disconnectGatt(BluetoothGatt gatt) {
        try {
            gatt.disconnect();
        } catch (Exception e) {
            CommonCalls.logError(e, "gattDisconnect disconnect error", "walkietalkiesdk_VivoUserSelection");
        }
    }

    @Override
    public final void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicChanged(gatt, characteristic);
        // The notified bytes travel as msg.obj with what 9024, and the originating device rides in
        // the data bundle under "client_data" so the handler can tell peers apart.
        byte[] data = characteristic.getValue();
        VLog.d("walkietalkiesdk_VivoUserSelection", "client receive data " + data.length);
        Bundle bundle = new Bundle();
        bundle.putParcelable("client_data", gatt.getDevice());
        Message msg = new Message();
        msg.what = 9024;
        msg.obj = data;
        msg.setData(bundle);
        this.client.gattHandler.sendMessage(msg);
    }

    @Override
    public final void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        VLog.d("walkietalkiesdk_VivoUserSelection",
               LogFormatter.formatStatus(status, "onCharacteristicRead: status = ", " dev = ")
                                  .append(gatt.getDevice())
                                  .toString());
        // A non-zero status is a failure. Status 133 is retried by re-reading writeCharacteristic
        // up to three times: pendingCount 0, 1 and 2 pass the check, so the fourth failure
        // disconnects. Any other failing status disconnects at once.
        if (status != 0) {
            VLog.e("walkietalkiesdk_VivoUserSelection", "onCharacteristicRead Read characteristic failure on " + gatt + " " + characteristic + " ,mReadCharacteristicAgain = " + this.client.pendingCount);
            if (status == 133) {
                int count = this.client.pendingCount;
                if (count < 3) {
                    this.client.pendingCount = count + 1;
                    gatt.readCharacteristic(this.client.writeCharacteristic);
                    return;
                }
            }
            disconnectGatt(gatt);
        } else {
            // Success resets the retry budget, so a later 133 gets three fresh attempts.
            this.client.pendingCount = 0;
            // Reads of any other characteristic are logged and otherwise ignored, so the handshake
            // continues only for the characteristic found in onServicesDiscovered.
            if (!UUID.fromString("66840001-8673-8679-8390-6768696E9746").equals(characteristic.getUuid())) {
                VLog.d("walkietalkiesdk_VivoUserSelection", "onCharacteristicRead: uuid = " + characteristic.getUuid());
                return;
            }
            // Notifications need both the local setCharacteristicNotification call and a write of
            // ENABLE_NOTIFICATION_VALUE to the peer's client configuration descriptor. Without the
            // descriptor the handshake cannot go on, so disconnectReason 7 is recorded before
            // disconnecting.
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(GattServerManager.CLIENT_CONFIG_UUID);
            if (descriptor == null) {
                VLog.e("walkietalkiesdk_VivoUserSelection", "No descriptor for characteristic");
                this.client.disconnectReason = 7;
                disconnectGatt(gatt);
                return;
            }
            try {
                VLog.d("walkietalkiesdk_VivoUserSelection", "onCharacteristicRead: writeDescriptor data");
                gatt.setCharacteristicNotification(characteristic, true);
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                gatt.writeDescriptor(descriptor);
            } catch (Exception e) {
                CommonCalls.logError(e, "onCharacteristicRead writeDescriptor error", "walkietalkiesdk_VivoUserSelection");
            }
            // Message 1008 is posted 20 ms later even if the descriptor setup threw, because the
            // catch above only logs.
            this.client.gattHandler.sendMessageDelayed(this.client.gattHandler.obtainMessage(1008), 20L);
        }
    }

    @Override
    public final void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        VLog.d("walkietalkiesdk_VivoUserSelection", "onCharacteristicWrite " + characteristic + ", status " + status);
        // Message 1007 is posted immediately for every write result, whatever its status.
        this.client.gattHandler.sendMessageDelayed(this.client.gattHandler.obtainMessage(1007), 0L);
    }

    @Override
    public final void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        StringBuilder logBuilder = new StringBuilder("BluetoothGattCallback onConnectionStateChange: mConnectionState = ");
        CommonCalls.appendTwoPairs(logBuilder, this.client.gattState, ", status=", status, ", newState=");
        logBuilder.append(newState);
        logBuilder.append(" , reconnect = ");
        logBuilder.append(this.client.reconnectCount);
        VLog.d("walkietalkiesdk_VivoUserSelection", logBuilder.toString());
        this.client.recoverScan();
        // On a status-0 event, pendingFlag records whether this connection followed at least one
        // reconnect attempt, and the counter is then cleared. For example, reconnectCount 2 gives
        // pendingFlag true, and a later event with reconnectCount 0 gives false. onDescriptorWrite
        // uses this flag to pick the packet type.
        if (status == 0) {
            this.client.pendingFlag = this.client.reconnectCount > 0;
            this.client.reconnectCount = 0;
        }
        Handler handler = this.client.gattHandler;
        // msg carries status in arg1, newState in arg2 and the device under
        // client_connect_device_key. It is sent only when gattState actually changes.
        Message msg = handler.obtainMessage(1003);
        msg.arg1 = status;
        msg.arg2 = newState;
        Bundle bundle = new Bundle();
        bundle.putParcelable("client_connect_device_key", gatt.getDevice());
        msg.setData(bundle);
        // Queued 1011 and 1013 messages are dropped on every state change, whatever the new state
        // is.
        if (handler.hasMessages(1011)) {
            handler.removeMessages(1011);
        }
        if (handler.hasMessages(1013)) {
            handler.removeMessages(1013);
        }
        // newState 2 is BluetoothProfile.STATE_CONNECTED. The subrating support string is fetched
        // here by reflection only for logging, and a failed lookup yields null.
        if (newState == 2) {
            BluetoothDevice device = gatt.getDevice();
            String subrateSupport;
            try {
                subrateSupport = (String) ReflectHelper.invokeWithArg(device, "getLeConnectionSubratingSupport", "getParameters", String.class);
            } catch (Exception e) {
                VLog.e("walkietalkiesdk_BluetoothDeviceWrapper", "getParameters() err=" + e, e);
                subrateSupport = null;
            }
            StringBuilder append = new StringBuilder("client get subrate: ");
            append.append(subrateSupport);
            VLog.d("walkietalkiesdk_VivoUserSelection", append.toString());
            // 1009 is posted on every connected event, but 1003 only on a transition into state 2,
            // so a repeated connected callback does not report the connection twice.
            handler.sendMessage(handler.obtainMessage(1009));
            if (this.client.gattState != 2) {
                this.client.gattState = 2;
                handler.sendMessage(msg);
                return;
            }
            return;
        }
        // Only a move to newState 0 (STATE_DISCONNECTED) from a non-zero gattState is reported.
        // Intermediate states such as 1 (connecting) and 3 (disconnecting) fall through this
        // return.
        if (newState != 0 || this.client.gattState == 0) {
            return;
        }
        this.client.gattState = 0;
        handler.sendMessage(msg);
    }

    @Override
    public final void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        super.onDescriptorWrite(gatt, descriptor, status);
        CommonCalls.logValue(status, "onDescriptorWrite status = ", "walkietalkiesdk_VivoUserSelection");
        // Only a successful descriptor write, meaning notifications are now enabled, leads to the
        // introductory packet.
        if (status != 0) {
            return;
        }
        ConnectState deviceBean = this.client.deviceBean;
        // When the manager already reports this same peer, matched by address, as connected, the
        // packet is not sent again.
        if (deviceBean.connected && deviceBean.device != null && gatt != null && gatt.getDevice() != null
                && TextUtils.equals(((BluetoothDevice) this.client.deviceBean.device).getAddress(),
                                    gatt.getDevice().getAddress())) {
            VLog.d("walkietalkiesdk_VivoUserSelection", "onDescriptorWrite dev is connect, not send dialog msg");
            return;
        }
        StringBuilder logBuilder = new StringBuilder("onDescriptorWrite: cost connect time = ");
        logBuilder.append(SystemClock.elapsedRealtime() - this.client.connectStartElapsed);
        logBuilder.append(" ,mAutoConnect = ");
        logBuilder.append(this.client.pendingFlag);
        VLog.d("walkietalkiesdk_VivoUserSelection", logBuilder.toString());
        // The '$'-separated fields are: the address from CallHelpManager, the escaped user name,
        // milliseconds since connectStartElapsed, the session version or -1 when there is no
        // session, the literal 3, and the ro.vivo.product.overseas property with an empty default.
        // An example shape is addr$name$850$-1$3$prop. A null user name is appended as the text
        // "null".
        StringBuilder payloadBuilder = new StringBuilder();
        payloadBuilder.append(CallHelpManager.getInstance(BleConnectionManager.context).getDeviceAddress());
        payloadBuilder.append("$");
        String userName = CallHelpManager.getInstance(BleConnectionManager.context).getUserName();
        // escape '\' and '$' so the user name cannot break the '$'-separated fields
        payloadBuilder.append(userName == null ? null : userName.replace("\\", "\\\\").replace("$", "\\$"));
        payloadBuilder.append("$");
        payloadBuilder.append(SystemClock.elapsedRealtime() - this.client.connectStartElapsed);
        payloadBuilder.append("$");
        DeviceInfo2 deviceInfo = CallHelpManager.getInstance(BleConnectionManager.context).currentSession;
        payloadBuilder.append(deviceInfo == null ? "-1" : deviceInfo.getVersion());
        payloadBuilder.append("$3$");
        payloadBuilder.append(BtUtils.getSystemProperty("ro.vivo.product.overseas", ""));
        String payload = payloadBuilder.toString();
        byte[] packet;
        // Packet type 9 is used when pendingFlag was set by a reconnect in
        // onConnectionStateChange, and type 7 otherwise.
        if (this.client.pendingFlag) {
            packet = BtUtils.buildPacket(9, null, payload, true);
        } else {
            packet = BtUtils.buildPacket(7, null, payload, true);
        }
        // pendingFlag is cleared so that only the first packet after a reconnect uses type 9.
        // Whatever clientSendData returns is kept in connectPending.
        this.client.pendingFlag = false;
        this.client.connectPending = this.client.clientSendData(packet);
    }

    @Override
    public final void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        StringBuilder logBuilder = LogFormatter.formatMtuStatus(mtu, status, "onMtuChanged: mtu ", ", status ", ", dev ");
        logBuilder.append(gatt.getDevice());
        VLog.d("walkietalkiesdk_VivoUserSelection", logBuilder.toString());
        BluetoothDevice device = gatt.getDevice();
        String support;
        try {
            support = (String) ReflectHelper.invokeWithArg(device, "getLeConnectionSubratingSupport", "getParameters", String.class);
        } catch (Exception e) {
            VLog.e("walkietalkiesdk_BluetoothDeviceWrapper", "getParameters() err=" + e, e);
            support = null;
        }
        // subrateDisabled is true only when the reflective query returns exactly "false". A null
        // from a failed lookup counts as not disabled, so the vendor subrate command below is
        // still sent.
        this.client.subrateDisabled = "false".equals(support);
        this.client.fastestSubrate = false;
        StringBuilder append = new StringBuilder("onMtuChanged: mDisableSubrate ");
        append.append(this.client.subrateDisabled);
        VLog.d("walkietalkiesdk_VivoUserSelection", append.toString());
        try {
            // requestLeConnectionUpdate is looked up by reflection with six int parameters. If it
            // is absent or the call throws, only a log line results and the flow still reaches
            // message 1004. ci is 12, or 24 when subrating is disabled, and it is passed in both
            // of the first two slots, with the BtUtils LSTO value in the fourth.
            Method method = gatt.getClass().getMethod("requestLeConnectionUpdate", Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE);
            int ci = 12;
            if (this.client.subrateDisabled) {
                ci = 24;
            }
            VLog.d("walkietalkiesdk_VivoUserSelection", "requestLeConnectionUpdate ci:" + ci);
            method.invoke(gatt, Integer.valueOf(ci), Integer.valueOf(ci), 0, Integer.valueOf(BtUtils.getLeLsto(BleConnectionManager.context)), 0, 0);
        } catch (Exception ex) {
            VLog.d("walkietalkiesdk_VivoUserSelection", "requestLeConnectionUpdate " + ex + ", " + ex.getCause());
        }
        // 1004 is posted whatever the connection update outcome. Vendor command 27 is sent only
        // when subrating is not disabled, and it reuses the same LSTO value.
        this.client.gattHandler.sendMessage(this.client.gattHandler.obtainMessage(1004));
        if (!this.client.subrateDisabled) {
            new VendorCommand(27, gatt).send(4, 4, 0, BtUtils.getLeLsto(BleConnectionManager.context));
        }
    }

    @Override
    public final void onPhyRead(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
        VLog.d("walkietalkiesdk_VivoUserSelection", "onPhyRead txPhy " + txPhy + ", rxPhy " + rxPhy);
        Context context = BleConnectionManager.context;
        int phy;
        // The preferred PHY comes from the system setting persist.bt.le.phy. It defaults to 4
        // (PHY_LE_CODED_MASK), and also falls back to 4 when no context exists.
        if (context != null) {
            phy = Settings.System.getInt(context.getContentResolver(), "persist.bt.le.phy", 4);
        } else {
            phy = 4;
        }
        CommonCalls.logValue(phy, "getPHy is ", "walkietalkiesdk_Utils");
        // Coded PHY gets option 2 (PHY_OPTION_S8), and any other mask gets 0 (no preference). For
        // example, a setting of 2 gives setPreferredPhy(2, 2, 0). The PHYs that were read are only
        // logged.
        int codedOption = 2;
        if (phy != 4) {
            codedOption = 0;
        }
        StringBuilder logBuilder = new StringBuilder();
        logBuilder.append("client setPreferredPhy phy:");
        logBuilder.append(phy);
        logBuilder.append(", codedOption:");
        logBuilder.append(codedOption);
        VLog.d("walkietalkiesdk_VivoUserSelection", logBuilder.toString());
        try {
            gatt.setPreferredPhy(phy, phy, codedOption);
        } catch (Exception e) {
            VLog.d("walkietalkiesdk_VivoUserSelection", "setPreferredPhy error: " + e.getMessage());
        }
    }

    @Override
    public final void onPhyUpdate(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
        VLog.d("walkietalkiesdk_VivoUserSelection", "onPhyUpdate txPhy " + txPhy + ", rxPhy " + rxPhy);
    }

    @Override
    public final void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
        VLog.d("walkietalkiesdk_VivoUserSelection", "rssi " + rssi + ", status " + status);
        // Only successful reads are forwarded. Queued 2002 messages are removed first, so the main
        // handler holds just the latest RSSI.
        if (status == 0) {
            Message message = new Message();
            message.what = 2002;
            message.obj = Integer.valueOf(rssi);
            this.client.mainHandler.removeMessages(2002);
            this.client.mainHandler.sendMessage(message);
        }
    }

    @Override
    public final void onServiceChanged(BluetoothGatt gatt) {
        VLog.d("walkietalkiesdk_VivoUserSelection", "onServiceChanged");
        // A service change posts 1004, the same message that is posted after MTU negotiation.
        this.client.gattHandler.sendMessage(this.client.gattHandler.obtainMessage(1004));
    }

    @Override
    public final void onServicesDiscovered(BluetoothGatt gatt, int status) {
        StringBuilder logBuilder = LogFormatter.formatStatus(status, "onServicesDiscovered: status ", ", device ");
        logBuilder.append(gatt.getDevice());
        VLog.d("walkietalkiesdk_VivoUserSelection", logBuilder.toString());
        // A failed discovery disconnects without recording a disconnectReason.
        if (status != 0) {
            VLog.e("walkietalkiesdk_VivoUserSelection", "onServicesDiscovered disconnect");
            disconnectGatt(gatt);
            return;
        }
        BluetoothGattService service = gatt.getService(UUID.fromString("66841001-8673-8679-8390-6768696E9746"));
        if (service != null) {
            // Finding the service resets retryCount. The characteristic stored as
            // writeCharacteristic is read first, and onCharacteristicRead continues the handshake
            // from there. If readCharacteristic throws, the error is only logged and no further
            // step is taken.
            this.client.retryCount = 0;
            this.client.writeCharacteristic = service.getCharacteristic(UUID.fromString("66840001-8673-8679-8390-6768696E9746"));
            if (this.client.writeCharacteristic != null) {
                try {
                    VLog.d("walkietalkiesdk_VivoUserSelection", "onServicesDiscovered readCharacteristic");
                    gatt.readCharacteristic(this.client.writeCharacteristic);
                    return;
                } catch (Exception e) {
                    CommonCalls.logError(e, "onServicesDiscovered readCharacteristic error", "walkietalkiesdk_VivoUserSelection");
                    return;
                }
            }
            VLog.e("walkietalkiesdk_VivoUserSelection", "onServicesDiscovered No characteristic");
            // The service exists but lacks the expected characteristic, so disconnectReason 6 is
            // recorded.
            this.client.disconnectReason = 6;
            disconnectGatt(gatt);
            return;
        }
        VLog.e("walkietalkiesdk_VivoUserSelection", "onServicesDiscovered no service,mRefreshDiscoverServiceNum =" + this.client.retryCount);
        // Every discovered service UUID is logged, to show what the peer actually offers.
        Iterator<BluetoothGattService> it = gatt.getServices().iterator();
        while (it.hasNext()) {
            BluetoothGattService next = it.next();
            VLog.d("walkietalkiesdk_VivoUserSelection", "onServicesDiscovered services=" + next.getUuid());
        }
        // Up to three rediscovery requests are sent via message 1005: retryCount 0, 1 and 2 pass
        // the check. The fourth miss sets disconnectReason 6 and disconnects.
        if (this.client.retryCount < 3) {
            this.client.retryCount++;
            this.client.gattHandler.sendMessage(this.client.gattHandler.obtainMessage(1005));
            return;
        }
        this.client.disconnectReason = 6;
        disconnectGatt(gatt);
    }
}
