/*
 * Routes Bluetooth LE messages from a looper to a shared BleConnectionManager, so the connection
 * state it holds is changed one message at a time on that looper's thread. A handler built with
 * mode 0 handles only the client and server RSSI polling loop; any other mode handles GATT events
 * such as connection state changes, received data, MTU and PHY setup, service discovery, timeouts
 * and scan acceleration. Several cases chain into later steps by posting messages to the manager's
 * mainHandler or gattHandler, for example MTU change to server PHY setup, or cache refresh to
 * service discovery.
 */
package walkietalkie.bluetooth.gatt;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;

import com.vivo.walkietalkiesdk.bean.ConnectState;
import com.vivo.walkietalkiesdk.bean.DeviceInfo;

import java.lang.reflect.Method;
import java.util.HashMap;

import app.audio.AudioCodecConfStateMachine;
import app.audio.AudioHelper;
import comm.bluetooth.BluetoothStateManager;
import comm.bluetooth.WifiStateManager;
import trace.EventReporter;
import app.util2.ReflectUtils;
import vivo.util.VLog;

public final class GattEventHandler extends Handler {
    /**
     * Chosen once at construction: 0 selects the RSSI branch of handleMessage, and every other
     * value selects the GATT event branch.
     */
    public final int mode;
    /**
     * Shared manager whose fields (gatt, gattState, deviceBean, txCount, connectPending and
     * others) each case reads and writes directly.
     */
    public final BleConnectionManager connection;

    /**
     * The looper fixes the thread that handleMessage runs on for every message sent to this
     * handler.
     */
    public GattEventHandler(BleConnectionManager connection, Looper looper, int mode) {
        super(looper);
        this.mode = mode;
        this.connection = connection;
    }

    @Override
    public final void handleMessage(Message message) {
        // Mode 0 returns after its inner switch, so RSSI codes sent to a handler of another mode
        // fall into the GATT switch, which has no case for them.
        switch (this.mode) {
            case 0:
                switch (message.what) {
                    // periodic client RSSI read
                    case 2001:
                        // The argument 1 marks a client read; its result is expected back as
                        // message 2002.
                        connection.readRssi(1);
                        break;
                    // client RSSI result
                    case 2002:
                        {
                            BleConnectionManager bm = connection;
                            // The reading comes boxed in message.obj and is stored in txCount,
                            // which the codec, the trace event and the disconnect report also use.
                            bm.txCount = (Integer) message.obj;
                            VLog.d("walkietalkiesdk_VivoUserSelection", "client rssi =  " + bm.txCount + " , mCanReadRssi = " + bm.canReadRssi);
                            // When canReadRssi is false the read is not rescheduled, so the
                            // polling loop ends after this result. The value goes to the codec
                            // state machine only while it is busy decoding.
                            if (!bm.canReadRssi) {
                                AudioCodecConfStateMachine codecConfSM = bm.codecManager;
                                if (codecConfSM.decodeBusy) {
                                    codecConfSM.setRssi(bm.txCount);
                                    break;
                                } else {
                                    break;
                                }
                            } else {
                                // The connect task is queued only when both the manager's and the
                                // IntercomImpl executors exist; the RSSI update and rescheduling
                                // below happen either way.
                                if (bm.btExecutor != null && IntercomImpl.getInstance().executor != null) {
                                    IntercomImpl.getInstance().executor.submit(new ConnectRunnable(bm, 1));
                                }
                                AudioCodecConfStateMachine codecConfSM2 = bm.codecManager;
                                codecConfSM2.setRssi(bm.txCount);

                                // Removing any pending 2001 first keeps at most one read queued. A
                                // result handled at time t schedules the next read for t + 2000
                                // ms, so reads follow one another about every 2 s plus the read's
                                // own latency.
                                bm.mainHandler.removeMessages(2001);
                                bm.mainHandler.sendMessageDelayed(bm.mainHandler.obtainMessage(2001), 2000);
                                break;
                            }
                        }
                    // periodic server RSSI read
                    case 2003:
                        // The argument 2 marks a server read; its result comes back as message
                        // 2004.
                        connection.readRssi(2);
                        break;
                    // server RSSI result
                    case 2004:
                        {
                            BleConnectionManager bm2 = connection;
                            // Same handling as the client result 2002, but the loop it re-arms is
                            // the server one, message 2003.
                            bm2.txCount = (Integer) message.obj;
                            VLog.d("walkietalkiesdk_VivoUserSelection", "server rssi = " + bm2.txCount + " , mCanReadRssi = " + bm2.canReadRssi);
                            if (!bm2.canReadRssi) {
                                AudioCodecConfStateMachine codecConfSM3 = bm2.codecManager;
                                if (codecConfSM3.decodeBusy) {
                                    codecConfSM3.setRssi(bm2.txCount);
                                    break;
                                } else {
                                    break;
                                }
                            } else {
                                if (bm2.btExecutor != null && IntercomImpl.getInstance().executor != null) {
                                    IntercomImpl.getInstance().executor.submit(new ConnectRunnable(bm2, 1));
                                }
                                AudioCodecConfStateMachine codecConfSM4 = bm2.codecManager;
                                codecConfSM4.setRssi(bm2.txCount);

                                // Re-arms only the server loop, leaving any pending client read
                                // 2001 untouched.
                                bm2.mainHandler.removeMessages(2003);
                                bm2.mainHandler.sendMessageDelayed(bm2.mainHandler.obtainMessage(2003), 2000);
                                break;
                            }
                        }
                    default:
                        break;
                }
                return;
            default:
                // GATT events read and update the manager through this local alias.
                BleConnectionManager bm1 = this.connection;
                VLog.v("walkietalkiesdk_VivoUserSelection", "msg == " + message.what);
                switch (message.what) {
                    // strong scan time elapsed
                    case 1026:
                    case 1027:
                        VLog.d("walkietalkiesdk_VivoUserSelection", message.what + "strong scan time is up");
                        // When the intercom has been switched off the time-up is only logged, with
                        // no scan change.
                        if (CallHelpManager.getInstance(BleConnectionManager.context).intercomOff) {
                            VLog.d("walkietalkiesdk_VivoUserSelection", "strong scan time is up, but app is exit return");
                        } else if (bm1.btExecutor != null && IntercomImpl.getInstance().executor != null) {
                            // The hotspot, music and headset states are read when the task runs.
                            IntercomImpl.getInstance().executor.submit(() -> {
                                boolean softApConnected = WifiStateManager.getInstance(BleConnectionManager.context).softApConnected;
                                boolean a2dpPlaying = BluetoothStateManager.getInstance(BleConnectionManager.context).a2dpPlaying;
                                boolean headsetAudioConnected = BluetoothStateManager.getInstance(BleConnectionManager.context).headsetAudioConnected;
                                // Ends the accelerated scan or broadcast period with the current
                                // states, then asks the manager to scan again if its own checks
                                // allow it.
                                connection.btExecutor.scanOrBroadcastAccelerateTimeUp(true, false, softApConnected, a2dpPlaying, headsetAudioConnected);
                                connection.startScanIfAllowed(1);
                            });
                        }
                        break;
                    // no disconnect callback arrived
                    case 1013:
                        VLog.d("walkietalkiesdk_VivoUserSelection", "disconnect is not response");
                        // Drops the GATT handle without waiting any longer for the callback;
                        // gattState moves to -1 only if it is still 1, and any other state is
                        // kept.
                        bm1.gatt = null;
                        if (bm1.gattState == 1) {
                            bm1.gattState = -1;
                        }
                        break;
                    // server connection state changed
                    case 9020:
                        {
                            // Scanning is restored before the status is examined, so it runs for
                            // every outcome, success included.
                            bm1.recoverScan();
                            int status = message.arg1;
                            int state = message.arg2;
                            BluetoothDevice dev = (BluetoothDevice) message.obj;
                            VLog.d("walkietalkiesdk_VivoUserSelection", "dev = " + dev + " ,status " + status + ", state " + state + " , mGattDeviceBean : " + bm1.deviceBean);
                            // Status 0 with state 2 only sets up audio resources, and only for the
                            // two app types checked. Status 0 with state 0 is a normal disconnect.
                            // Status 0 with any other state does nothing more.
                            if (status == 0) {
                                if (state == 2) {
                                    if (AudioHelper.getInstance(BleConnectionManager.context).isLittleGenius() || BtUtils.isIntercomApp(BleConnectionManager.context)) {
                                        AudioHelper.getInstance(BleConnectionManager.context).setAudioResources();
                                    }
                                } else if (state == 0) {
                                    bm1.connectStatus = 4;
                                    bm1.notifyServerDisconnect(0, dev, "1");
                                }
                            } else if (status == 8) {
                                bm1.connectStatus = 5;
                                bm1.notifyServerDisconnect(8, dev, "2");
                            } else if (status == 13 || status == 19) {
                                bm1.connectStatus = 4;
                                bm1.notifyServerDisconnect(0, dev, "1");
                            } else {
                                // Any other status reports code 1004 and leaves connectStatus
                                // unchanged.
                                bm1.notifyServerDisconnect(1004, dev, "2");
                            }
                            break;
                        }
                    case 9021:
                        // The sending device travels in the bundle under "receive_data" and the
                        // payload bytes in message.obj; 9024 does the same with the key
                        // "client_data".
                        bm1.receiveConnectData((BluetoothDevice) message.getData().getParcelable("receive_data"), (byte[]) message.obj);
                        break;
                    case 9022:
                        BluetoothDevice device = (BluetoothDevice) message.obj;
                        VLog.d("walkietalkiesdk_VivoUserSelection", "GATT_MESSAGE_MTU_CHANGED " + device + ",role:" + bm1.deviceBean.role);
                        // A fresh Message is built instead of obtained; it carries the device to
                        // the server PHY setup in case 1010, delayed 50 ms after the MTU change.
                        Message temp = new Message();
                        temp.what = 1010;
                        temp.obj = device;
                        bm1.gattHandler.sendMessageDelayed(temp, 50);
                        break;
                    case 9024:
                        Bundle data = message.getData();
                        BluetoothDevice dev2 = data.getParcelable("client_data");
                        byte[] value = (byte[]) message.obj;
                        bm1.receiveConnectData(dev2, value);
                        break;
                    // client connection state changed
                    case 1003:
                        // arg1 holds the status and arg2 the connection state, despite the local
                        // names.
                        int discoverResult = message.arg1;
                        int connectResult = message.arg2;
                        BluetoothDevice dev1 = (BluetoothDevice) message.getData().getParcelable("client_connect_device_key");
                        VLog.d("walkietalkiesdk_VivoUserSelection", "client connect status = " + discoverResult + " , state = " + connectResult + " , dev = " + dev1 + " ,mGattDeviceBean is : " + bm1.deviceBean);
                        ConnectState mGattDeviceBean = bm1.deviceBean;
                        // devId and connDevId are computed the same way: the bean's deviceId, or
                        // connectingDevId when the bean's id is null or empty.
                        String devId = TextUtils.isEmpty(mGattDeviceBean.deviceId) ? bm1.connectingDevId : mGattDeviceBean.deviceId;
                        String connDevId = TextUtils.isEmpty(mGattDeviceBean.deviceId) ? bm1.connectingDevId : mGattDeviceBean.deviceId;
                        // Statuses 13 and 19 set this flag, which sends them down the
                        // success-status disconnect path whatever the state value is.
                        boolean isPhoneOnCall = discoverResult == 13 || discoverResult == 19;
                        // A reason already set earlier is kept; only an unset reason (0) becomes
                        // 3. The failure path may still change it to 5 for status 8.
                        if (bm1.disconnectReason == 0) {
                            bm1.disconnectReason = 3;
                        }
                        if (discoverResult == 0 || isPhoneOnCall) {
                            // With status 0 only state 0 or 2 does anything here; any other state
                            // breaks out without closing the session.
                            if (connectResult == 0 || isPhoneOnCall) {
                                bm1.finishSession(devId, connDevId, "1");
                                BluetoothDevice mDevice = (BluetoothDevice) mGattDeviceBean.device;
                                // If either device is unknown, addresses cannot be compared, so a
                                // pending connection request is answered with 0 and the pending
                                // flag is cleared. When both are known but the addresses differ,
                                // nothing is replied or reset.
                                if (mDevice == null || dev1 == null) {
                                    VLog.d("walkietalkiesdk_VivoUserSelection", "client connect isClientShowAgree = " + bm1.connectPending);
                                    if (bm1.connectPending) {
                                        bm1.replyConnectStatus(0, devId);
                                        bm1.connectPending = false;
                                    }
                                } else if (mDevice.getAddress().equals(dev1.getAddress())) {
                                    bm1.replyConnectStatus(0, devId);
                                    bm1.resetGattDeviceBean();
                                }
                            } else if (connectResult == 2) {
                                // On connection the client RSSI is read at once, then the largest
                                // ATT MTU Android accepts (517) and high connection priority (1)
                                // are requested. Failures in these requests are only logged.
                                bm1.readRssi(1);
                                if (bm1.gatt != null) {
                                    try {
                                        bm1.gatt.requestMtu(517);
                                        bm1.gatt.requestConnectionPriority(1);
                                    } catch (Exception e2) {
                                        VLog.d("walkietalkiesdk_VivoUserSelection", "onConnectSucess requestConnectionPriority error: " + e2);
                                    }
                                }
                                EventReporter eventReporter = EventReporter.getContextInstance(BleConnectionManager.context);
                                // connectStartMillis is compared with System.currentTimeMillis, so
                                // it has to be wall-clock time. For example, a start of 1000 and
                                // an end of 3500 give a duration of "2500".
                                long startTime = bm1.connectStartMillis;
                                long currentTimeMillis = System.currentTimeMillis();
                                int rssi = bm1.txCount;
                                HashMap map = new HashMap<>();
                                Context context = eventReporter.context;
                                DeviceInfo deviceInfo = CallHelpManager.getInstance(context).currentSession;
                                // Fields for the current session are added only if one exists. The
                                // peer's fields come from the surrounding-device list, looked up
                                // by devId.
                                if (deviceInfo != null) {
                                    map.put("mac", ReflectUtils.formatMac(deviceInfo.getMac()));
                                    map.put("name", deviceInfo.getName());
                                    map.put("state", String.valueOf(deviceInfo.getState()));
                                    map.put("type", String.valueOf(deviceInfo.getType()));
                                    map.put("hdm", String.valueOf(deviceInfo.getHdm()));
                                }

                                MeshManager bBleUtils = MeshManager.getInstance(context);
                                DeviceInfo surroundingDevice = bBleUtils.getSurroundingDevice(devId);
                                if (surroundingDevice != null) {
                                    map.put("other_mac", ReflectUtils.formatMac(surroundingDevice.getMac()));
                                    map.put("other_name", surroundingDevice.getName());
                                    map.put("other_state", String.valueOf(surroundingDevice.getState()));
                                    map.put("other_type", String.valueOf(surroundingDevice.getType()));
                                }
                                map.put("start_time", String.valueOf(startTime));
                                map.put("end_time", String.valueOf(currentTimeMillis));
                                map.put("duration", String.valueOf(currentTimeMillis - startTime));
                                // result is the fixed string "1" because this event is sent only
                                // from the connected branch.
                                map.put("result", String.valueOf(1));
                                map.put("RSSI", String.valueOf(rssi));
                                VLog.d("walkietalkiesdk_VivoTraceConnectEvent", "traceBluetoothConnectedInfo: map = " + map);
                                PreferenceStore.getContextInstance(context).reportSingleEvent("A841|10005", 0L, map);
                            } else {
                                break;
                            }
                        } else {
                            // Any status other than 0, 13 or 19 is treated as a failed or dropped
                            // client connection.
                            if (discoverResult == 8) {
                                bm1.disconnectReason = 5;
                            }
                            bm1.finishSession(devId, connDevId, "2");
                            // The global setting defaults to -1 when absent; only the value 1
                            // blocks the automatic reconnects below.
                            int reConnect = Settings.Global.getInt(BleConnectionManager.context.getContentResolver(), "wk_bth_disconnected_catch", -1);
                            VLog.d("walkietalkiesdk_VivoUserSelection", "client disconnected reconnect = " + bm1.reconnectCount + " , app is reConn = " + reConnect);
                            // Status 8 with state 0 replies 8 and removes the peer from the
                            // surrounding list. Otherwise 1004 is replied while the bean is
                            // retrying or less than 29000 ms have passed since connectStartElapsed
                            // (elapsed-realtime clock). Example: a start at 100000 and an event at
                            // 120000 give 20000, so 1004; at 130000 they give 30000, so 1002.
                            if (discoverResult == 8 && connectResult == 0) {
                                bm1.replyConnectStatus(8, devId);
                                MeshManager.getInstance(BleConnectionManager.context).removeDeviceFromSurrounding(devId);
                            } else if (mGattDeviceBean.retrying || SystemClock.elapsedRealtime() - bm1.connectStartElapsed < 29000) {
                                bm1.replyConnectStatus(1004, devId);
                            } else {
                                bm1.replyConnectStatus(1002, devId);
                            }
                            // With a reconnect count already set, the reconnect is tried whatever
                            // the status, but not when the setting is 1 or another device is
                            // connected. The stored connecting device, id and name are reused.
                            if (bm1.reconnectCount != 0) {
                                if (reConnect != 1 && !BluetoothStateManager.getInstance(BleConnectionManager.context).hasOtherDeviceConnected()) {
                                    if (bm1.btExecutor != null && IntercomImpl.getInstance().executor != null) {
                                        IntercomImpl.getInstance().executor.submit(new ConnectRunnable(bm1, 2));
                                    }
                                    bm1.startConnect(bm1.connectingDevice, bm1.connectingDevId, bm1.connectingName, true, 1);
                                }
                            } else {
                                BluetoothDevice mDevice2 = (BluetoothDevice) mGattDeviceBean.device;
                                // With no reconnect count, only an event for the device in the
                                // bean is acted on. Statuses 8, 62 and 133 get one reconnect
                                // attempt with the flag false, and the bean is reset for any
                                // status.
                                if (mDevice2 != null && dev1 != null && mDevice2.getAddress().equals(dev1.getAddress())) {
                                    if (discoverResult == 8 || discoverResult == 62 || discoverResult == 133) {
                                        if (reConnect != 1 && !BluetoothStateManager.getInstance(BleConnectionManager.context).hasOtherDeviceConnected()) {
                                            bm1.startConnect(bm1.connectingDevice, bm1.connectingDevId, bm1.connectingName, false, 1);
                                        }
                                    }
                                    bm1.resetGattDeviceBean();
                                }
                            }
                        }
                        break;
                    // discover services
                    case 1004:
                        // Without a GATT handle, discovery requests are dropped silently.
                        if (bm1.gatt != null) {
                            bm1.gatt.discoverServices();
                            break;
                        }
                        break;
                    // refresh the GATT cache, then discover services
                    case 1005:
                        if (bm1.gatt != null) {
                            VLog.d("walkietalkiesdk_VivoUserSelection", "refreshService and discover service");
                            try {
                                // BluetoothGatt.refresh is a hidden platform method reached by
                                // reflection. Any failure to find or call it is logged and
                                // discovery is still requested.
                                Method refresh = bm1.gatt.getClass().getMethod("refresh", new Class[0]);
                                if (refresh != null) {
                                    refresh.invoke(bm1.gatt, new Object[0]);
                                }
                            } catch (Exception e6) {
                                androidx.preference.CommonCalls.logError(e6, "refreshService exception ", "walkietalkiesdk_VivoUserSelection");
                            }
                            // Discovery is queued through gattHandler as message 1004 instead of
                            // being called directly, so it runs after the refresh call has
                            // returned.
                            bm1.gattHandler.sendMessage(bm1.gattHandler.obtainMessage(1004));
                            break;
                        }
                        break;
                    case 1008:
                        // A client connection starts the client RSSI loop: any queued read is
                        // cleared and the first one is posted 2000 ms later to mainHandler.
                        bm1.mainHandler.removeMessages(2001);
                        bm1.mainHandler.sendMessageDelayed(bm1.mainHandler.obtainMessage(2001), 2000);
                        bm1.onClientConnected(true);
                        break;
                    // connection attempt still pending
                    case 1011:
                        VLog.d("walkietalkiesdk_VivoUserSelection", "current mConnectionState = " + bm1.gattState);
                        // Acts only if the attempt is still at gattState 1. It then reports the
                        // disconnect with reason "3", the start time, the current reason and the
                        // last RSSI, clears the timeout start and pending flag, and resumes
                        // scanning. Any other state means the attempt has already moved on, so the
                        // message is ignored.
                        if (bm1.gattState == 1) {
                            EventReporter.getContextInstance(BleConnectionManager.context).reportBluetoothDisconnect(bm1.deviceBean.deviceId, "3", bm1.connectStartMillis, System.currentTimeMillis(), bm1.disconnectReason, bm1.txCount);
                            bm1.gattState = -1;
                            bm1.connectTimeoutStart = 0;
                            bm1.connectPending = false;
                            bm1.recoverScan();
                            break;
                        }
                        break;
                    case 1009:
                        if (bm1.gatt != null) {
                            try {
                                // Asks the client GATT for its current PHY. Exceptions are logged
                                // with their cause and go no further.
                                bm1.gatt.readPhy();
                            } catch (Exception e5) {
                                VLog.d("walkietalkiesdk_VivoUserSelection", "MSG_CLIENT_SET_PHY " + e5 + ", " + e5.getCause());
                            }
                            break;
                        }
                        break;
                    case 1010:
                        BluetoothDevice dev3 = (BluetoothDevice) message.obj;
                        VLog.d("walkietalkiesdk_VivoUserSelection", "MSG_SERVER_SET_PHY: dev = " + dev3);
                        GattServerManager server = bm1.gattServer;
                        // PHY setup needs both a GATT server and a device; if either is missing
                        // the message is ignored.
                        if (server != null) {
                            VLog.d("walkietalkiesdk_GattServer", "setServerPhy dev:" + dev3);
                            if (dev3 != null) {
                                try {
                                    // Transmit and receive masks 4 and option 2 are passed
                                    // unchanged to the platform call; any exception is only
                                    // logged.
                                    server.gattServer.setPreferredPhy(dev3, 4, 4, 2);
                                } catch (Exception e4) {
                                    VLog.d("walkietalkiesdk_GattServer", "GattServer setPreferredPhy error," + e4);
                                }
                                break;
                            }
                        }
                        break;
                }
        }
    }
}
