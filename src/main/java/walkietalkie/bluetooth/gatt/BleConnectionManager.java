/*
 * Keeps a single Bluetooth LE link for a walkie-talkie session, shared through the deviceBean
 * record. Role 1 means this side writes through its own BluetoothGatt, and role 2 means it sends
 * through the GATT server. Scanning starts and stops with screen state and intercom flags.
 * startConnect stops scanning, opens a client link and arms a 29-second timeout message, while an
 * incoming request (packet type 7) is answered through agreeConnectDevice. Outgoing packets are
 * framed by BtUtils.buildPacket in sendConnectData and written by role; incoming ones go to
 * receiveConnectData, which reads a 4-byte header and an optional 8-byte timestamp and dispatches
 * on the header's low byte. Results reach the app on IntercomImpl's executor through btExecutor,
 * and codec and talk-state changes are posted to the codec state machine's handler.
 */
package walkietalkie.bluetooth.gatt;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelUuid;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;


import command.VendorCommand;
import app.audio.AudioCodecConfStateMachine;
import app.audio.AudioHelper;
import statemachine.StateHandler;
import callback.CodecCallback;
import comm.bluetooth.BluetoothStateManager;
import com.vivo.walkietalkie.biz_common.bluetooth.BleCallback;
import com.vivo.walkietalkiesdk.audio.codec2.Codec2;
import com.vivo.walkietalkiesdk.bean.ConnectState;
import com.vivo.walkietalkiesdk.bean.DeviceInfo2;
import com.vivo.walkietalkiesdk.receiver.AlarmReceiver;
import trace.EventReporter;
import app.util2.ReflectUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import vivo.util.VLog;

// 蓝牙连接管理单例，负责扫描、GATT客户端/服务端连接、数据收发
public final class BleConnectionManager {
    /**
     * Guards the double-checked creation in getInstance.
     */
    public static final Object instanceLock = new Object();

    /**
     * The single manager, set once in getInstance and never cleared in this class.
     */
    public static BleConnectionManager instance = null;

    /**
     * Set by the constructor from the first caller's context and read statically by every method,
     * including setTalkieConnectedState, which only logs while it is null.
     */
    public static Context context;

    /**
     * Both handlers run on the main looper; the third constructor argument (0 or 1) tells them
     * apart. mainHandler receives RSSI results (2002) and loses all queued messages when the
     * client link closes in onClientConnected(false).
     */
    public final GattEventHandler mainHandler;
    /**
     * Carries the connect timeout (1011), the screen-on timers (1026, 1027) and incoming-request
     * notices (9022), and is handed to the GATT server in the constructor.
     */
    public final GattEventHandler gattHandler;
    public final BroadcastReceiver bluetoothReceiver;
    /**
     * Bound to this manager and installed as the codec state machine's callback at the end of the
     * constructor.
     */
    public final CodecCallback serverEventListener;
    public final AudioCodecConfStateMachine codecManager;
    /**
     * Can be null on hardware without Bluetooth; startScan and startConnect read it.
     */
    public final BluetoothAdapter bluetoothAdapter;
    public final GattServerManager gattServer;
    /**
     * Shared connection record. role is 1 for a client link, 2 for a server link and 0 for none.
     * clientIdMap maps a server-side peer address to its logical id. deviceType, sdkVersion and
     * overseas describe the peer.
     */
    public final ConnectState deviceBean;

    /**
     * serverDevice, serverDevId and serverShowAgree describe an incoming request that is still
     * unanswered. startConnect accepts that request instead of dialing out when the ids match.
     * Every agree, refusal or failed send clears all three fields.
     */
    public BluetoothDevice serverDevice;
    /**
     * Non-null from startGattConnect until onClientConnected(false) closes it; clientSendData,
     * readRssi for role 1 and setSubrateFactor all need it.
     */
    public BluetoothGatt gatt;
    /**
     * While null, replyConnectStatus and every app notification in receiveConnectData are skipped.
     */
    public BleCallback btExecutor;
    /**
     * 0 means screen off in every branch here; 1 and 2 are the two screen-on states handled in
     * onScreenStatusChanged.
     */
    public int screenStatus;
    public BluetoothLeScanner scanner = null;

    /**
     * Status from the previous onScreenStatusChanged call, compared with the new one so that most
     * work happens only on transitions.
     */
    public int lastScreenStatus;

    public int gattState = -1; // 状态说明： 1：连接中  -1：异常初始化状态
    /**
     * Set only after a successful startScan and cleared by stopBleScan; startScan returns early
     * while it is true, so changing the mode needs a stop first.
     */
    public boolean scanning = false;
    public boolean canReadRssi = true;
    /**
     * Cleared when a client connect starts and when an agree or refusal packet (types 5 and 6)
     * arrives.
     */
    public boolean connectPending = false;
    public boolean serverShowAgree = false;
    public String serverDevId = "";
    /**
     * Reset to 0 by a fresh connect (level 0) and raised by each retry (level 1); cancelReconnect
     * acts only while it is above 0.
     */
    public int reconnectCount = 0;

    /**
     * connectStartMillis and disconnectReason feed the client-side report in finishSession;
     * serverAgreeMillis and connectStatus feed the server-side report in notifyServerDisconnect.
     */
    public long connectStartMillis = 0L;
    public long serverAgreeMillis = 0L;
    public long connectStartElapsed = 0L;
    /**
     * Set with connectStartMillis when a connect starts, and zeroed when the peer answers or the
     * session ends.
     */
    public long connectTimeoutStart = 0L;
    public int txCount = 0;
    /**
     * Set to 4 when the peer sends a disconnect (types 6 and 8) and reported by finishSession.
     */
    public int disconnectReason = 0;
    /**
     * Set to 3 when this side ends a server link, and set to 4 in notifyServerDisconnect if it is
     * still 0.
     */
    public int connectStatus = 0;
    /**
     * Counts text packets sent; textRxCount counts those received.
     */
    public int textCount = 0;
    public int textRxCount = 0; // 日志记录统计的收到对讲数据的次数
    public int pttStartCount = 0;
    public int pttEndCount = 0;
    /**
     * Audio frames received since the last talk-end packet (type 4). While it is 0, the next frame
     * triggers a timing trace.
     */
    public int rxAudioCount = 0;

    /**
     * Target of the current client connect; a retry (level 1) goes ahead only when it names this
     * same address.
     */
    public BluetoothDevice connectingDevice = null;
    public String connectingDevId = "";

    public String connectingName = "";

    public boolean pendingFlag = false;

    public int scanState = -1; // 扫描状态：-1 初始状态，其余为最近一次扫描使用的 scanMode
    /**
     * Start of the current mode-2 scan span, which updateScanState reports when scanning drops
     * back to mode 1.
     */
    public long scanStartMillis = 0L;

    /**
     * True once the screen-off heartbeat alarm has been requested; cancelStopHeartbeatInScreenOff
     * cancels only then and always clears it.
     */
    public boolean alarmStarted = false;
    public int pendingCount = 0;
    public int retryCount = 0;

    /**
     * Together with fastestSubrate, it stops setSubrateFactor from sending any vendor command.
     */
    public boolean subrateDisabled = false;

    public final BleGattCallback gattClientCallback;
    /**
     * The same instance must go to stopScan as went to startScan, so it is created once and kept.
     */
    public final BleScanCallback scanCallback;

    public AlarmReceiver heartbeatReceiver; // 灭屏后停止心跳的闹钟广播接收器
    /**
     * Cleared whenever the client link is dropped; clientSendData will not write while it is null.
     */
    public BluetoothGattCharacteristic writeCharacteristic;

    /**
     * Peer type taken from the last agree (type 5) or auto-connect (type 9) packet, and "-1" after
     * resetOppositeDeviceType.
     */
    public String deviceType;
    public boolean fastestSubrate;
    /**
     * While true, the next audio frame sent carries a timestamp even when Codec2 switching is
     * supported; sending any audio frame clears it.
     */
    public boolean waitFirstAudio;

    /**
     * Builds the callbacks, the handlers, the shared state record, the GATT server and the codec
     * state machine, then registers the two receivers. The handlers must exist before the server
     * is given gattHandler, and serverEventListener must exist before it becomes the codec
     * callback.
     */
    public BleConnectionManager(Context context) {
        this.deviceType = "-1";
        this.fastestSubrate = false;
        this.waitFirstAudio = false;
        this.gattClientCallback = new BleGattCallback(this);
        this.scanCallback = new BleScanCallback(this);
        this.writeCharacteristic = null;
        Looper mainLooper = Looper.getMainLooper();
        this.mainHandler = new GattEventHandler(this, mainLooper, 0);
        Looper gattHandlerLooper = Looper.getMainLooper();
        this.gattHandler = new GattEventHandler(this, gattHandlerLooper, 1);
        // The server side's RSSI reading (asked with readRssi=2) comes back as a broadcast and goes
        // the client's way (message 2002); a peer's new name is only logged.
        this.bluetoothReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                if ("android.bluetooth.device.action.RSSI".equals(intent.getAction())) {
                    // A broadcast without the RSSI extra yields Short.MIN_VALUE and is ignored.
                    short rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE);
                    if (rssi != Short.MIN_VALUE) {
                        Message message = new Message();
                        message.what = 2002;
                        message.obj = Integer.valueOf(rssi);
                        // Any older unhandled reading is removed, so only the newest value waits
                        // in the queue.
                        mainHandler.removeMessages(2002);
                        mainHandler.sendMessage(message);
                    }
                } else {
                    VLog.d("walkietalkiesdk_VivoUserSelection", "device name changed: " + intent.getAction());
                }
            }
        };
        this.serverEventListener = new CodecCallback(this);
        BleConnectionManager.context = context;
        this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Fields start empty, so getConnectDeviceType and getConnectSdkVersion return "" and 0
        // until a peer is known.
        ConnectState bean = new ConnectState();
        bean.clientIdMap = new HashMap<>();
        bean.sdkVersion = 0;
        bean.deviceType = "";
        bean.overseas = "";
        this.deviceBean = bean;
        Context serverContext = BleConnectionManager.context;
        GattServerManager server = new GattServerManager();
        VLog.d("walkietalkiesdk_GattServer", "Start GattServer()");
        server.context = serverContext;
        BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        // Without a default adapter the server gets only its context; the handler, manager,
        // callback and service are set only in the else branch.
        if (defaultAdapter == null) {
            VLog.e("walkietalkiesdk_GattServer", "BluetoothAdapter is Null");
        } else {
            // Tries to switch Bluetooth on; enable() can throw, for example without the needed
            // permission, and the failure is only logged.
            if (!defaultAdapter.isEnabled()) {
                VLog.d("walkietalkiesdk_GattServer", "BluetoothAdapter is NOT enabled, enable now");
                try {
                    defaultAdapter.enable();
                } catch (Exception ex) {
                    VLog.d("walkietalkiesdk_GattServer", "enable ble error," + ex);
                }
            }
            server.handler = this.gattHandler;
            server.bluetoothManager = (BluetoothManager) serverContext.getSystemService(Context.BLUETOOTH_SERVICE);
            server.serverCallback = new ServerCallback(server);
            // The characteristic gets its client configuration descriptor first and is then added
            // to the service, so the service is complete before startGattServer runs.
            UUID notifyUuid = UUID.fromString("66840001-8673-8679-8390-6768696E9746");
            BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(notifyUuid, 22, 17);
            server.notifyCharacteristic = characteristic;
            UUID descriptorUuid = GattServerManager.CLIENT_CONFIG_UUID;
            characteristic.addDescriptor(new BluetoothGattDescriptor(descriptorUuid, 17));
            UUID serviceUuid = UUID.fromString("66841001-8673-8679-8390-6768696E9746");
            server.service = new BluetoothGattService(serviceUuid, 0);
            server.service.addCharacteristic(characteristic);
            VLog.d("walkietalkiesdk_GattServer", "End GattServer()");
        }
        this.gattServer = server;
        // Started right away, before the broadcast receivers are registered.
        this.gattServer.startGattServer();

        // The Bluetooth receiver hears name changes and RSSI results; the heartbeat receiver hears
        // the alarm action that startHeartbeatForScreenOff schedules.
        IntentFilter nameFilter = new IntentFilter("android.bluetooth.device.action.NAME_CHANGED");
        nameFilter.addAction("android.bluetooth.device.action.RSSI");
        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction("stop_heartbeat_screen_off");
        this.heartbeatReceiver = new AlarmReceiver();
        // Flag 2 registers the Bluetooth receiver as exported; flag 4 registers the heartbeat
        // receiver as not exported.
        BleConnectionManager.context.registerReceiver(this.bluetoothReceiver, nameFilter, 2);
        BleConnectionManager.context.registerReceiver(this.heartbeatReceiver, screenFilter, 4);
        BluetoothAdapterWrapper.setAutoDisableLeAudio(1);
        Context ctx = BleConnectionManager.context;
        // Double-checked creation of the codec state machine singleton under its own stateLock. An
        // existing instance is reused, and only its callback is replaced.
        if (AudioCodecConfStateMachine.instance == null) {
            Object lock = AudioCodecConfStateMachine.stateLock;
            synchronized (lock) {
                if (AudioCodecConfStateMachine.instance == null) {
                    AudioCodecConfStateMachine.instance = new AudioCodecConfStateMachine(ctx);
                }
            }
        }
        this.codecManager = AudioCodecConfStateMachine.instance;
        this.codecManager.callback = this.serverEventListener;
    }

    // === 公开接口方法 ===

    public static String readString(ByteBuffer buffer, int length) {
        // Reads exactly length bytes from the buffer's position and decodes them with the platform
        // default charset. A negative length returns "" without moving the buffer, and a length
        // beyond the remaining bytes makes ByteBuffer.get throw BufferUnderflowException. Example:
        // a 20-byte text packet with a timestamp has 12 header bytes, so 8 bytes are read.
        if (length < 0) {
            VLog.d("walkietalkiesdk_VivoUserSelection", "getParseTxtData dataLength is error ");
            return "";
        }
        byte[] bytes = new byte[length];
        buffer.get(bytes);
        return new String(bytes);
    }

    /**
     * Writes the state string to the global setting blr_talkie_connected; before any context is
     * set it only logs.
     */
    public static void setTalkieConnectedState(String state) {
        VLog.d("walkietalkiesdk_VivoUserSelection", "putTalkieConnectedState isTalkieConnectedState: ".concat(state));
        Context ctx = context;
        if (ctx == null) {
            VLog.e("walkietalkiesdk_VivoUserSelection", "putTalkieConnectedState mContext is null");
            return;
        }

        ContentResolver contentResolver = ctx.getContentResolver();
        Settings.Global.putString(contentResolver, "blr_talkie_connected", state);
    }

    /**
     * Creates the manager once under instanceLock. The context argument counts only on the first
     * call; later callers get the existing instance whatever they pass.
     */
    public static BleConnectionManager getInstance(Context context) {
        if (instance == null) {
            Object lock = instanceLock;
            synchronized (lock) {
                if (instance == null) {
                    instance = new BleConnectionManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Returns 0 when a scan is already running (the new mode is ignored) or a new scan starts.
     * Returns -100 when no LE scanner is available, the intercom is off, or startScan throws. The
     * scanner is fetched lazily and cached, so it is requested again only while still null.
     */
    public final int startScan(int mode) {
        VLog.d("walkietalkiesdk_VivoUserSelection", "startScan isScan = " + this.scanning + ", pass parameters scanMode：" + mode);
        if (this.scanning) {
            return 0;
        }
        if (this.scanner == null) {
            this.scanner = this.bluetoothAdapter.getBluetoothLeScanner();
        }
        BluetoothLeScanner bleScanner = this.scanner;
        if (bleScanner == null) {
            return -100;
        }
        // While CallHelpManager reports the intercom off, scanning is refused with -100 even
        // though a scanner exists.
        boolean activated = CallHelpManager.getInstance(context).intercomOff;
        if (activated) {
            return -100;
        }
        try {
            BluetoothLeScanner curScanner = this.scanner;
            // A single filter matches advertisements that carry service data equal to
            // ReflectHelper.FF_PAIR under the 16-bit UUID 0x8679.
            List<ScanFilter> filters = new ArrayList<>();
            ScanFilter.Builder builder = new ScanFilter.Builder();
            builder.setServiceData(ParcelUuid.fromString("00008679-0000-1000-8000-00805F9B34FB"), ReflectHelper.FF_PAIR);
            filters.add(builder.build());
            ScanSettings settings = buildScanSettings(mode);
            curScanner.startScan(filters, settings, this.scanCallback);
            // The flag and scan state change only after startScan returns, so an exception leaves
            // scanning false and updateScanState uncalled.
            this.scanning = true;
            this.updateScanState(mode);
            return 0;
        } catch (Exception ex) {
            androidx.preference.CommonCalls.logError(ex, "startScan exception : ", "walkietalkiesdk_VivoUserSelection");
            return -100;
        }
    }

    /**
     * True in two cases. In the first, the connected peer and the current session both report type
     * "0" and each has SDK version 2 or higher. In the second, the peer reports "1" and the
     * session "0" with a session version of at least 2; the peer's version is not checked then.
     * Example: peer "1"/1 with session "0"/2 gives true, while peer "0"/1 with session "0"/2 gives
     * false. A null currentSession always gives false.
     */
    public final boolean isSubrateFactorOpen() {
        MeshManager.getInstance(context).getConnectedDevice(deviceBean.deviceId);
        CallHelpManager mgr = CallHelpManager.getInstance(context);
        DeviceInfo2 curDev = mgr.currentSession;
        String connDevType = getConnectDeviceType();
        int connSdkVersion = getConnectSdkVersion();
        if (curDev != null) {
            VLog.d("walkietalkiesdk_VivoUserSelection", "isOpenSubrateFactor connect type,version:" + connDevType + "," + connSdkVersion + ", current type,version = " + curDev.getDeviceType() + "," + curDev.getSdkVersion());
            boolean match = TextUtils.equals("0", connDevType);
            boolean mainland = TextUtils.equals("0", curDev.getDeviceType());
            if (match && mainland) {
                boolean sdkOk = connSdkVersion >= 2;
                boolean verOk = curDev.getSdkVersion() >= 2;
                if (sdkOk && verOk) {
                    return true;
                }
            }
            boolean isAurogon = TextUtils.equals("1", connDevType);
            boolean isRiscV = TextUtils.equals("0", curDev.getDeviceType());
            if (isAurogon && isRiscV) {
                boolean verOk2 = curDev.getSdkVersion() >= 2;
                if (verOk2) {
                    return true;
                }
            }
        }
        VLog.d("walkietalkiesdk_VivoUserSelection", "SubrateFactor is not open " + " type,version:" + connDevType + "," + connSdkVersion + " curr null.");
        return false;
    }

    // 查询是否支持 Codec2 切换，需要本端和对端设备都满足条件
    public final boolean isCodec2SwitchSupported() {
        // All eight conditions must hold: a current session exists, the debug switch is on, and
        // both device types are in defaultCodecList. Both SDK versions must be 3 or more, the
        // Codec2 native library must be loaded, the peer must be judged mainland and the local
        // build must not be overseas. The peer's mainland flag comes from the live mesh record
        // first, then the offline record, and last from deviceBean.overseas being "no", so an
        // unknown "" counts as not mainland.
        boolean gattMain;
        CallHelpManager mgr = CallHelpManager.getInstance(context);
        DeviceInfo2 curDev = mgr.currentSession;
        String connDevType = getConnectDeviceType();
        int sdkVersion = getConnectSdkVersion();
        boolean c2Support = Codec2.jniLoaded;
        MeshManager meshMgr = MeshManager.getInstance(context);
        ConnectState state = this.deviceBean;
        DeviceInfo2 connBean = meshMgr.getConnectedDevice(state.deviceId);
        DeviceInfo2 offBean = (DeviceInfo2) state.offlineBean;
        if (connBean != null) {
            gattMain = connBean.isMainland();
        } else if (offBean != null) {
            gattMain = offBean.isMainland();
        } else {
            gattMain = "no".equals(state.overseas);
        }
        StringBuilder mainlandLog = androidx.preference.CommonCalls.builderAroundValueLast("getConnectMainland ", " connBean:", gattMain);
        VLog.d("walkietalkiesdk_VivoUserSelection", mainlandLog.append(connBean == null ? "Null" : Boolean.valueOf(connBean.isMainland())).append(" offBean:").append(offBean == null ? "Null" : Boolean.valueOf(offBean.isMainland())).append(" gattBean:").append(Boolean.valueOf("no".equals(state.overseas))).toString());
        boolean appMain = BtUtils.isNotOverseas;
        boolean debugEnable = false;
        if (curDev != null && AudioCodecConfStateMachine.debugEnabled
                    && AudioCodecConfStateMachine.defaultCodecList.contains(connDevType)
                    && AudioCodecConfStateMachine.defaultCodecList.contains(curDev.getDeviceType())
                    && sdkVersion >= 3
                    && c2Support
                    && curDev.getSdkVersion() >= 3
                    && gattMain
                    && appMain) {
            debugEnable = true;
        }
        String codecInfo = "isSupportCodec2Switch " + debugEnable;
        String curTypeStr = "Null";
        if (curDev != null) {
            curTypeStr = curDev.getDeviceType() + "," + curDev.getSdkVersion();
        }
        VLog.d("walkietalkiesdk_VivoUserSelection", codecInfo + " conn ty,ve=" + connDevType + "," + sdkVersion + " cur ty,ve=" + curTypeStr + " c2JniLoad:" + c2Support + " conMain:" + gattMain + " mainLand:" + appMain);
        return debugEnable;
    }

    /**
     * With the screen off, scanning always restarts in mode 1. With the screen on,
     * scanAccelerateState 0 picks mode 1 and any other value picks mode 2, including the -1 set
     * when the screen turned off.
     */
    public final void recoverScan() {
        VLog.d("walkietalkiesdk_VivoUserSelection", "recoverStartScan mScreenStatus = " + this.screenStatus);
        if (this.screenStatus == 0) {
            this.startScanIfAllowed(1);
            return;
        }
        CallHelpManager app = CallHelpManager.getInstance(context);
        VLog.d("walkietalkiesdk_VivoAppStatusMaintenance", "get need scanning accelerate state:" + app.scanAccelerateState);
        int accel = app.scanAccelerateState;
        if (accel == 0) {
            this.startScanIfAllowed(1);
        } else {
            this.startScanIfAllowed(2);
        }
    }

    /**
     * Returns deviceBean to the no-link state and tells the codec machine it is disconnected.
     * updateDeviceTypeAndSdkVersion then sees connected false and also clears type, version and
     * overseas. clientIdMap and offlineBean are left as they are.
     */
    public final void resetGattDeviceBean() {
        VLog.d("walkietalkiesdk_VivoUserSelection", "resetGattDeviceBean");
        this.codecManager.setConnected(false);
        ConnectState bean = this.deviceBean;
        if (bean != null) {
            bean.connected = false;
            bean.role = 0;
            bean.device = null;
            String emptyStr = "";
            bean.deviceName = emptyStr;
            bean.deviceId = emptyStr;
            bean.notified = false;
            this.updateDeviceTypeAndSdkVersion();
        }
    }

    /**
     * "-1" marks an unknown peer type, the same value the constructor starts with.
     */
    public final void resetOppositeDeviceType() {
        VLog.d("walkietalkiesdk_VivoUserSelection", "resetOppositeEndDevicesType");
        this.deviceType = "-1";
    }

    /**
     * Clears the per-session counters and the reason and status the two disconnect reports read,
     * so call it only after those reports are sent. reconnectCount and the timestamps are kept.
     */
    public final void resetStats() {
        this.txCount = 0;
        this.pttStartCount = 0;
        this.textCount = 0;
        this.pttEndCount = 0;
        this.rxAudioCount = 0;
        this.textRxCount = 0;
        this.disconnectReason = 0;
        this.connectStatus = 0;
    }

    /**
     * An exception from stopScan is logged and leaves the scanning flag unchanged.
     */
    public final void stopBleScan() {
        try {
            VLog.d("walkietalkiesdk_VivoUserSelection", "stopBleScan ");
            if (this.scanner != null) {
                BleScanCallback bleScanCallback = this.scanCallback;
                if (bleScanCallback != null) {
                    BluetoothLeScanner ble = this.scanner;
                    ble.stopScan(bleScanCallback);
                    this.scanning = false;
                }
            }
        } catch (Exception ex) {
            androidx.preference.CommonCalls.logError(ex, "stopBleScan exception : ", "walkietalkiesdk_VivoUserSelection");
        }
    }

    /**
     * Ends the link by role. Role 1 disconnects the client link and sets gattState back to -1.
     * Role 2 first sends a type-8 packet while the link still exists, records connectStatus 3,
     * then drops the peer at the server. Any other role disconnects both the client link and the
     * server peer, if present. Here the client gatt is only disconnected; onClientConnected(false)
     * closes it.
     */
    public final void stopConnectDevice() {
        this.codecManager.setConnected(false);
        ConnectState bean = this.deviceBean;
        try {
            if (bean == null) {
                VLog.d("walkietalkiesdk_VivoUserSelection", "stopConnectDevice mGattDeviceBean is null ");
                return;
            }
            VLog.d("walkietalkiesdk_VivoUserSelection", "stopConnectDevice mRole = " + bean.role);
            int role = bean.role;
            if (role != 1) {
                GattServerManager server = this.gattServer;
                if (role != 2) {
                    if (this.gatt != null) {
                        this.gatt.disconnect();
                        this.writeCharacteristic = null;
                    }
                    if (server != null) {
                        BluetoothDevice btDev = (BluetoothDevice) bean.device;
                        server.disconnectDevice(btDev);
                    }
                    return;
                }
                this.sendConnectData(null, null, 8);
                this.connectStatus = 3;
                if (server != null) {
                    server.disconnectDevice((BluetoothDevice) bean.device);
                }
                return;
            }
            if (this.gatt != null) {
                this.gatt.disconnect();
                this.writeCharacteristic = null;
                this.gattState = -1;
            }
        } catch (Exception ex) {
            androidx.preference.CommonCalls.logError(ex, "stopConnectDevice error = ", "walkietalkiesdk_VivoUserSelection");
        }
    }

    /**
     * Acts only when not advertising. Any earlier alarm is cancelled first, so at most one is
     * pending. A stop_heartbeat_screen_off broadcast is then scheduled for exactly 300000 ms (five
     * minutes) from now, allowed to fire while the device is idle. The action is the one the
     * heartbeat receiver was registered for in the constructor.
     */
    public final void startHeartbeatForScreenOff() {
        CallHelpManager app = CallHelpManager.getInstance(context);
        VLog.d("walkietalkiesdk_VivoUserSelection", "stopHeartbeatForScreenOff  switch = " + app.isAdvertising);
        if (!app.isAdvertising) {
            cancelStopHeartbeatInScreenOff();
            this.alarmStarted = true;
            if (this.heartbeatReceiver == null) {
                this.heartbeatReceiver = new AlarmReceiver();
            }
            Context ctx = context;
            VLog.d("walkietalkiesdk_VivoAlarmManagerReceiver", "start alarm for action = stop_heartbeat_screen_off");
            if (ctx == null) {
                VLog.e("walkietalkiesdk_VivoAlarmManagerReceiver", "mContext is null ,startAlarm error");
            } else {
                AlarmManager alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
                if (alarmManager == null) {
                    VLog.e("walkietalkiesdk_VivoAlarmManagerReceiver", "mAlarmManager is null ,startAlarm error");
                } else {
                    PendingIntent broadcast = PendingIntent.getBroadcast(ctx, 0,
                            new Intent("stop_heartbeat_screen_off"), 335544320);
                    if (broadcast != null) {
                        try {
                            alarmManager.setExactAndAllowWhileIdle(0, System.currentTimeMillis() + 300000L, broadcast);
                            VLog.d("walkietalkiesdk_VivoAlarmManagerReceiver", "mAlarmManager start");
                        } catch (Exception ex) {
                            VLog.e("walkietalkiesdk_VivoAlarmManagerReceiver", "startAlarm :" + ex.getMessage());
                        }
                    }
                }
            }
        }
    }

    /**
     * For a connected bean, copies type and version from the mesh manager's live record and sets
     * overseas to "yes" when overseas, "no" when mainland and "" when neither. With no live record
     * the fields keep their values. For a disconnected bean all three are cleared.
     */
    public final void updateDeviceTypeAndSdkVersion() {
        String base;
        ConnectState state = this.deviceBean;
        if (state == null) {
            VLog.d("walkietalkiesdk_VivoUserSelection", "update deviceType sdkVersion gatt null.");
            return;
        }
        boolean connected = state.connected;
        if (connected) {
            MeshManager meshMgr = MeshManager.getInstance(context);
            DeviceInfo2 curDev = meshMgr.getConnectedDevice(state.deviceId);
            if (curDev != null) {
                state.deviceType = curDev.getDeviceType();
                state.sdkVersion = curDev.getSdkVersion();
                boolean overseas = curDev.isOverseas();
                if (overseas) {
                    state.overseas = "yes";
                } else {
                    boolean mainland = curDev.isMainland();
                    if (mainland) {
                        state.overseas = "no";
                    } else {
                        state.overseas = "";
                    }
                }
            }
            String prefix = "update deviceType sdkVersion connected of " + state.deviceId;
            String temp = prefix + " deviceType:" + (curDev != null ? curDev.getDeviceType() : "Null");
            String temp2 = temp + " sdkVersion:" + (curDev != null ? Integer.valueOf(curDev.getSdkVersion()) : "Null");
            String temp3 = temp2 + " ";
            base = temp3;
        } else {
            state.deviceType = "";
            state.sdkVersion = 0;
            state.overseas = "";
            base = "update deviceType sdkVersion disconnected";
        }
        VLog.d("walkietalkiesdk_VivoUserSelection", base);
    }

    /**
     * Frames and sends one packet. The low byte of type is the opcode, and the full type goes to
     * BtUtils.buildPacket, so higher bits pass through. Empty audio (1) or text (2) returns -2
     * before anything is sent. Otherwise it returns 0 on success or -100 when the write fails.
     */
    public final int sendConnectData(String devInfo, byte[] devData, int type) {
        int opcode = type & 255;
        ConnectState role = this.deviceBean;
        if (1 != opcode) {
            VLog.v("walkietalkiesdk_VivoUserSelection", "sendConnectData mGattDeviceBean :" + role + " , rawtype = " + Integer.toHexString(type));
        }
        if (1 == opcode) {
            if (devData == null || devData.length == 0) {
                return -2;
            }
        } else if (2 == opcode) {
            boolean isEmpty = TextUtils.isEmpty(devInfo);
            if (isEmpty) {
                return -2;
            }
            this.textCount = this.textCount + 1;
        } else if (3 == opcode) {
            // Opcode 3 stops scanning and, where the subrate factor applies, asks for the faster
            // setting before the packet leaves.
            this.stopBleScan();
            boolean isOpen = this.isSubrateFactorOpen();
            if (isOpen) {
                this.setSubrateFactor(true);
            }
        } else if (4 == opcode) {
            // Opcode 4 resumes scanning through recoverScan and, where it applies, asks for the
            // slower subrate.
            this.recoverScan();
            boolean isOpen = this.isSubrateFactorOpen();
            if (isOpen) {
                this.setSubrateFactor(false);
            }
            this.pttStartCount = this.pttStartCount + 1;
        }
        boolean addTs;
        // Audio skips the timestamp only when Codec2 switching is supported and no first frame is
        // awaited. Every other packet carries one, and so does the first audio frame after
        // waitFirstAudio is set. Example: with switching supported and waitFirstAudio true, the
        // first frame goes out with needTs=true and the next with false.
        if (1 == opcode && this.isCodec2SwitchSupported() && !this.waitFirstAudio) {
            addTs = false;
        } else {
            addTs = true;
        }
        byte[] pkg = BtUtils.buildPacket(type, devData, devInfo, addTs);
        String tempByte = "sendConnectData type=" + opcode;
        String tempTs = tempByte + " needTs=" + addTs;
        String tempC2 = tempTs + " waitFirst:";
        boolean firstSent = this.waitFirstAudio;
        String tempPackage = tempC2 + firstSent;
        tempPackage = tempPackage + " len:";
        if (pkg != null) {
            tempPackage = tempPackage + pkg.length;
        } else {
            tempPackage = tempPackage + "null";
        }
        VLog.v("walkietalkiesdk_VivoUserSelection", tempPackage);
        boolean isAudio = 1 == opcode;
        if (isAudio) {
            this.waitFirstAudio = false;
        }
        // Role 1 writes through the client characteristic, and role 2 through the GATT server to
        // deviceBean.device. Any other role matches no case and falls through to return 0.
        int roleType = role.role;
        switch(roleType) {
            case 1:
                boolean clientSuc = this.clientSendData(pkg);
                if (!clientSuc) {
                    // Only control packets get one retry; a failed audio or text write returns
                    // -100 without a second attempt.
                    boolean isNotAudio = 1 != opcode && 2 != opcode;
                    if (isNotAudio) {
                        VLog.d("walkietalkiesdk_VivoUserSelection", "clientSendData  send data failed, retry send");
                        clientSuc = this.clientSendData(pkg);
                        if (clientSuc) {
                            break;
                        }
                        return -100;
                    }
                    return -100;
                }
                break;
            case 2:
                BluetoothDevice bDev = (BluetoothDevice) role.device;
                boolean serverSuc = this.serviceSendData(bDev, pkg);
                if (!serverSuc) {
                    boolean isNotAudio = 1 != opcode && 2 != opcode;
                    if (isNotAudio) {
                        VLog.d("walkietalkiesdk_VivoUserSelection", "serviceSendData  send data failed, retry send");
                        BluetoothDevice retryDev = (BluetoothDevice) role.device;
                        serverSuc = this.serviceSendData(retryDev, pkg);
                        if (serverSuc) {
                            break;
                        }
                        return -100;
                    }
                    return -100;
                }
        }
        return 0;
    }

    /**
     * Builds settings for the given mode on every supported PHY. The hidden setDuplicatedFilter is
     * called by reflection and turned on only when the screen is off; if reflection fails, the
     * settings are built without it. The first build exists only to log the result.
     */
    public final ScanSettings buildScanSettings(int scanMode) {
        ScanSettings.Builder builder = new ScanSettings.Builder();
        builder.setScanMode(scanMode);
        // All supported PHYs are asked for, covering both 1M and coded PHY advertisements;
        // setLegacy(false) below is required to receive extended advertisements.
        builder.setPhy(ScanSettings.PHY_LE_ALL_SUPPORTED);
        try {
            boolean off = this.screenStatus == 0;
            if (off) {
                ReflectHelper.invokeWithArg(builder, Boolean.TRUE, "setDuplicatedFilter", boolean.class);
            } else {
                ReflectHelper.invokeWithArg(builder, Boolean.FALSE, "setDuplicatedFilter", boolean.class);
            }
            ScanSettings settings = builder.build();
            String content = "setBluetoothFilteringDuplicateSwitch scan mode=" + settings.getScanMode() + ", duplicatedFilter=" + ReflectHelper.invokeMethod(settings, "getDuplicatedFilter", new Class[0]);
            VLog.d("walkietalkiesdk_VivoUserSelection", content);
        } catch (Exception ex) {
            VLog.e("walkietalkiesdk_VivoUserSelection", "set duplicated filter fail");
        }
        builder.setLegacy(false);
        builder.setCallbackType(1);
        ScanSettings finalSettings = builder.build();
        VLog.d("walkietalkiesdk_VivoUserSelection", "buildScanSettings scan mode " + finalSettings.getScanMode() + ", pass parameters scanMode：" + scanMode);
        return finalSettings;
    }

    /**
     * Handles a server-side peer that dropped. connectStatus 0 becomes 4 so the report shows a
     * status. If the peer is deviceBean.device and this side is server, the map entry goes and the
     * app gets the status. The link is reported, reason 8 removes the peer from the surrounding
     * list, and stats and bean reset. If it matches while this side is client, nothing more
     * happens. Otherwise a peer in clientIdMap gets its reply under its mapped id and any
     * unanswered request is cleared.
     */
    public final void notifyServerDisconnect(int reason, BluetoothDevice device, String address) {
        this.resetOppositeDeviceType();
        ConnectState bean = this.deviceBean;
        if (bean == null) {
            VLog.d("walkietalkiesdk_VivoUserSelection", "notifyServerDisconnect mGattDeviceBean is null");
            return;
        }
        MeshManager meshMgr = MeshManager.getInstance(context);
        DeviceInfo2 offBean = (DeviceInfo2) bean.offlineBean;
        meshMgr.updateDisconnectedDevice(offBean);
        int status = this.connectStatus;
        if (status == 0) {
            this.connectStatus = 4;
        }
        BluetoothDevice curDev = (BluetoothDevice) bean.device;
        if (curDev != null && device != null) {
            String curMac = curDev.getAddress();
            String inputMac = device.getAddress();
            boolean match = curMac.equals(inputMac);
            if (match) {
                int role = bean.role;
                if (2 == role) {
                    Map<String, String> map = bean.getClientIdMap();
                    String key = device.getAddress();
                    map.remove(key);
                    String connId = bean.deviceId;
                    this.replyConnectStatus(reason, connId);
                    EventReporter reporter = EventReporter.getContextInstance(context);
                    String connDev = bean.deviceId;
                    String connName = bean.deviceName;
                    long agreeTime = this.serverAgreeMillis;
                    long now = System.currentTimeMillis();
                    // The server-side report measures from serverAgreeMillis, when the request
                    // arrived, not from connectStartMillis.
                    reporter.reportTalkDataCount(connDev, connName, agreeTime, now, this.txCount, this.pttStartCount, this.pttEndCount, this.textCount, this.textRxCount);
                    EventReporter evt = EventReporter.getContextInstance(context);
                    String devId = bean.deviceId;
                    long agreeStart = this.serverAgreeMillis;
                    long nowMs = System.currentTimeMillis();
                    evt.reportBluetoothDisconnect(devId, address, agreeStart, nowMs, this.connectStatus, this.txCount);
                    if (reason == 8) {
                        MeshManager meshMgr2 = MeshManager.getInstance(context);
                        String devId2 = bean.deviceId;
                        meshMgr2.removeDeviceFromSurrounding(devId2);
                    }
                    this.resetStats();
                    this.resetGattDeviceBean();
                    return;
                }
                VLog.d("walkietalkiesdk_VivoUserSelection", "notifyServerDisconnect current dev is client");
                return;
            }
        }
        if (device != null) {
            Map<String, String> connMap = bean.getClientIdMap();
            String devAddress2 = device.getAddress();
            boolean containsKey = connMap.containsKey(devAddress2);
            if (containsKey) {
                // The reply uses the mapped logical id, read before the entry is removed.
                String clientId = (String) bean.getClientIdMap().get(device.getAddress());
                this.replyConnectStatus(reason, clientId);
                Map<String, String> mapRef = bean.getClientIdMap();
                mapRef.remove(device.getAddress());
                VLog.d("walkietalkiesdk_VivoUserSelection", "notifyServerDisconnect  isServerShowAgree = " + this.serverShowAgree);
                if (this.serverShowAgree) {
                    this.serverShowAgree = false;
                    this.serverDevId = "";
                    this.serverDevice = null;
                    return;
                }
                return;
            }
        }
        VLog.d("walkietalkiesdk_VivoUserSelection", "notifyServerDisconnect is not have dev ");
    }

    /**
     * Logs the masked id, then hands status and id to the app on IntercomImpl's executor. It
     * returns quietly when the id is empty, btExecutor is null or the executor is null.
     * StateRunnable gets kind 0 here, while received text uses the same class with kind 1.
     */
    public final void replyConnectStatus(int status, String address) {
        StringBuilder builder = new StringBuilder();
        String temp = builder.append("connectStatusReply: connectStatus = ").append(status).append(",devID =").toString();
        String formatted = ReflectUtils.maskId(address);
        String temp2 = temp + formatted + ",";
        String temp3 = temp2 + "connectDevType = ";
        String temp4 = temp3 + this.deviceType;
        VLog.d("walkietalkiesdk_VivoUserSelection", temp4);
        boolean empty = TextUtils.isEmpty(address);
        if (empty) {
            return;
        }
        boolean noBle = this.btExecutor == null;
        if (noBle) {
            return;
        }
        IntercomImpl inter = IntercomImpl.getInstance();
        boolean noExec = inter.executor == null;
        if (noExec) {
            return;
        }
        IntercomImpl inter3 = IntercomImpl.getInstance();
        StateRunnable task = new StateRunnable(this, status, address, 0);
        inter3.executor.submit(task);
    }

    /**
     * Synchronized so that two connect calls cannot interleave their updates of the connecting
     * fields. level 0 is a fresh attempt and resets reconnectCount. level 1 is a retry that
     * proceeds only for the address already in connectingDevice and counts up. Other levels leave
     * the counter alone. With a null device the address is resolved through the adapter, and the
     * call ends if that fails.
     */
    public final synchronized void startConnect(BluetoothDevice device, String address, String name, boolean auto, int level) {
        VLog.d("walkietalkiesdk_VivoUserSelection", "connectGatt start btDevInfo:" + device + " ,mGattDeviceBean : " + this.deviceBean + " ,connectType = " + level + ",mReconnectCount = " + this.reconnectCount + " ,devID:" + ReflectUtils.maskId(address) + " ,name : " + name);
        BluetoothDevice targetDev = device;
        boolean noDev = device == null;
        if (noDev) {
            if (this.bluetoothAdapter != null && !TextUtils.isEmpty(address)) {
                try {
                    targetDev = this.bluetoothAdapter.getRemoteDevice(address);
                } catch (Exception ex) {
                    VLog.d("walkietalkiesdk_VivoUserSelection", "connectGatt getRemoteDev is failed");
                }
            }
            boolean targetMissing = targetDev == null;
            if (targetMissing) {
                VLog.d("walkietalkiesdk_VivoUserSelection", "connectGatt btDev is null");
                return;
            }
        }
        boolean fresh = 0 == level;
        if (fresh) {
            this.reconnectCount = 0;
        } else {
            boolean retryMode = 1 == level;
            if (retryMode) {
                String curMac = this.connectingDevice.getAddress();
                String targetMac = targetDev.getAddress();
                boolean equals = TextUtils.equals(curMac, targetMac);
                if (!equals) {
                    return;
                }
                this.reconnectCount++;
            }
        }
        StringBuilder builder = new StringBuilder();
        String temp = builder.append("connectGatt: isServerShowAgree = ").append(this.serverShowAgree).toString();
        String temp2 = temp + " , mServerDev = ";
        BluetoothDevice serverRef = this.serverDevice;
        String temp3 = temp2 + serverRef + " ,id =";
        String formatted = ReflectUtils.maskId(this.serverDevId);
        VLog.d("walkietalkiesdk_VivoUserSelection", temp3 + formatted);
        // An unanswered incoming request from the same id is accepted as server instead of dialing
        // out. The client connect goes ahead only if that agree packet fails to send.
        if (this.serverShowAgree) {
            BluetoothDevice cachedServer = this.serverDevice;
            boolean serverKnown = cachedServer != null;
            if (serverKnown) {
                boolean match = TextUtils.equals(address, this.serverDevId);
                if (match) {
                    BluetoothDevice agreeTarget = this.serverDevice;
                    String devId = this.serverDevId;
                    boolean agreed = this.agreeConnectDevice(agreeTarget, devId, name, true);
                    if (agreed) {
                        return;
                    }
                }
            }
        }
        ConnectState state = this.deviceBean;
        boolean connected = state.connected;
        // An existing server link is torn down first, since this side is about to become the
        // client.
        if (connected) {
            int role = state.role;
            if (2 == role) {
                this.stopConnectDevice();
                this.resetGattDeviceBean();
            }
        }
        // Timing, the offline record and the connecting target are reset before connecting, so the
        // timeout and the reports refer to this attempt.
        this.connectStartMillis = System.currentTimeMillis();
        this.connectStartElapsed = SystemClock.elapsedRealtime();
        this.deviceBean.offlineBean = null;
        this.connectTimeoutStart = System.currentTimeMillis();
        this.connectingDevice = targetDev;
        this.connectingDevId = address;
        this.connectingName = name;
        this.connectPending = false;
        VLog.d("walkietalkiesdk_VivoUserSelection", "connectGatt start connect mBluetoothGatt = " + this.gatt);
        // A leftover client gatt is reported as status 0 under the old id, closed, and the bean
        // cleared. The reply must come before resetGattDeviceBean, which empties deviceId.
        if (this.gatt != null) {
            this.replyConnectStatus(0, this.deviceBean.deviceId);
            this.onClientConnected(false);
            this.resetGattDeviceBean();
        }
        this.startGattConnect(targetDev, auto);
    }

    /**
     * Stops scanning, sets gattState to 1 (connecting) and opens a client link with
     * gattClientCallback; the second argument becomes connectGatt's autoConnect. Any queued
     * timeout message 1011 is removed, so only one is pending per attempt, posted 29000 ms later.
     * On any exception, including a null currentSession, gattState returns to -1 and scanning
     * resumes.
     */
    public final void startGattConnect(BluetoothDevice device, boolean bluetooth) {
        this.stopBleScan();
        try {
            VLog.d("walkietalkiesdk_VivoUserSelection", "startGattConnect");
            this.gattState = 1;
            CallHelpManager singleMgr = CallHelpManager.getInstance(context);
            DeviceInfo2 currentDev = singleMgr.currentSession;
            String devType = currentDev.getDeviceType();
            String expected = "0";
            boolean isTypeZero = expected.equals(devType);
            BleGattCallback callback = this.gattClientCallback;
            if (isTypeZero) {
                this.gatt = device.connectGatt(context, bluetooth, callback, 2, 4);
            } else {
                this.gatt = device.connectGatt(context, bluetooth, callback, 2, 4);
            }
            if (this.gattHandler.hasMessages(1011)) {
                this.gattHandler.removeMessages(1011);
            }
            this.gattHandler.sendMessageDelayed(this.gattHandler.obtainMessage(1011), 29000L);
        } catch (Exception ex) {
            this.gattState = -1;
            this.recoverScan();
            VLog.e("walkietalkiesdk_VivoUserSelection", "startGattConnect error: " + ex.getMessage());
        }
    }

    /**
     * Parses one packet from the peer and acts on its type. The header is 4 bytes, big-endian. Its
     * low byte is the type, bit 0x4000 marks a packet with no timestamp, and the bits under 0x3F00
     * are passed on as codec bits. Unless bit 0x4000 is set, an 8-byte timestamp follows, then the
     * payload. Every valid packet also triggers an RSSI read for the current role. Packets shorter
     * than the header, or than header plus timestamp when one is expected, are dropped.
     */
    public final void receiveConnectData(BluetoothDevice device, byte[] data) {
        boolean valid = device != null;
        if (!valid) {
            VLog.v("walkietalkiesdk_VivoUserSelection", "receiveConnectData bluetoothDevice is null");
            return;
        }
        boolean invalidData = data == null || data.length == 0;
        if (invalidData) {
            VLog.v("walkietalkiesdk_VivoUserSelection", "receiveConnectData data is null");
            return;
        }
        ConnectState state = this.deviceBean;
        int role = state.role;
        this.readRssi(role);
        ByteBuffer wrapper = ByteBuffer.wrap(data);
        if (wrapper.remaining() < 4) {
            VLog.v("walkietalkiesdk_VivoUserSelection", "receiveConnectData data too short, len=" + data.length);
            return;
        }
        int header = wrapper.getInt();
        int type = header & 255;
        // 包头 0x4000 位表示包中不带时间戳
        boolean withoutTs = (header & 16384) == 16384;
        if (!withoutTs && wrapper.remaining() < 8) {
            VLog.v("walkietalkiesdk_VivoUserSelection", "receiveConnectData data too short for timestamp, len=" + data.length);
            return;
        }
        // Without a timestamp the local clock supplies it; bleDelay is always the local receive
        // time.
        long timestamp = withoutTs ? System.currentTimeMillis() : wrapper.getLong();
        long bleDelay = System.currentTimeMillis();
        if (2 == type) {
            EventReporter evt = EventReporter.getContextInstance(context);
            String devId = state.deviceId;
            int len = data.length;
            int count = this.txCount;
            long now = System.currentTimeMillis();
            evt.reportTraceOneDataTime(devId, type, len, count, timestamp, now);
        }
        // Only the first frame of a burst (rxAudioCount 0) is traced, with the sender's timestamp
        // and the local time.
        if (1 == type) {
            if (this.rxAudioCount == 0) {
                EventReporter evt = EventReporter.getContextInstance(context);
                String temp = state.deviceId;
                int len = data.length;
                int count = this.txCount;
                long now2 = System.currentTimeMillis();
                evt.reportTraceOneDataTime(temp, type, len, count, timestamp, now2);
                VLog.v("walkietalkiesdk_VivoUserSelection", "receiveConnectData first audio frame parsedType=" + type + " startTime:" + timestamp + " now:" + bleDelay + " withoutTs:" + withoutTs);
            }
            this.rxAudioCount = this.rxAudioCount + 1;
        } else {
            VLog.v("walkietalkiesdk_VivoUserSelection", "receiveConnectData parsedType=" + type + " ,native mGattDeviceBean : " + state + " , current bluetoothDevice : " + device);
        }
        // Payload offset is 4 header bytes plus 8 when a timestamp is present. Example: a 40-byte
        // audio packet with a timestamp yields 28 payload bytes, and with bit 0x4000 set it yields
        // 36.
        int curStartOffset = (withoutTs ? 0 : 8) + 4;
        AudioCodecConfStateMachine stateMgr = this.codecManager;
        String idStr = "";
        switch(type) {
            case 1: {
                byte[] audioData;
                boolean hasData = data.length > curStartOffset;
                if (hasData) {
                    int size = data.length - curStartOffset;
                    audioData = new byte[size];
                    wrapper.get(audioData);
                } else {
                    audioData = new byte[0];
                }
                // The header with the no-timestamp bit cleared, so frames with and without
                // timestamps report the same codec conf.
                int decodeVal = header & ~16384;
                // When pendingCodecMode is a positive even number, codecChangeCount advances
                // modulo that number. Frames whose new count falls in the lower half are only
                // logged, not posted to the codec machine. Example: with 4 the counts run 1, 2, 3,
                // 0, so the first and fourth of every four frames are held back and the other two
                // are posted. The app still receives every frame below.
                int planSize = AudioCodecConfStateMachine.pendingCodecMode;
                if (planSize > 0 && planSize % 2 == 0
                        && (AudioCodecConfStateMachine.codecChangeCount = (AudioCodecConfStateMachine.codecChangeCount + 1) % planSize) < planSize / 2) {
                    String logStr = "receiveAudioFrame codecConf:" + decodeVal;
                    String logTs = logStr + " ts:" + bleDelay;
                    String logCnt = logTs + " dropped cnt:";
                    int droppedCount = AudioCodecConfStateMachine.codecChangeCount + 1;
                    String logExtra = logCnt + droppedCount;
                    AudioCodecConfStateMachine.logDebug(logExtra);
                } else {
                    StringBuilder logDecode = new StringBuilder();
                    String decodeStr = logDecode.append("receiveAudioFrame codecConf:").append(decodeVal).toString();
                    String decodeTs = decodeStr + " ts:";
                    String logDecode2 = decodeTs + bleDelay;
                    AudioCodecConfStateMachine.logDebug(logDecode2);
                    // Message 4 carries the codec bits in arg1 and the local receive time as obj.
                    int requireSwitch = header & 16128;
                    Long receiveTime = bleDelay;
                    StateHandler audioHandler = stateMgr.smHandler;
                    if (audioHandler != null) {
                        audioHandler.sendMessage(Message.obtain(audioHandler, 4, requireSwitch, 0, receiveTime));
                    }
                }
                boolean needNotifyAudio = this.btExecutor != null;
                if (needNotifyAudio) {
                    IntercomImpl implAudio = IntercomImpl.getInstance();
                    boolean hasExecAudio = implAudio.executor != null;
                    if (hasExecAudio) {
                        IntercomImpl implAudio2 = IntercomImpl.getInstance();
                        // The frame goes to the app with its codec conf as the data type.
                        ConnectState audioPeer = this.deviceBean;
                        byte[] frame = audioData;
                        // audioPeer is the bean object itself, so the id and name delivered are
                        // those current when the task runs, not when the frame arrived.
                        implAudio2.executor.submit(() -> this.btExecutor.receiveConnectData(audioPeer.deviceId,
                                audioPeer.deviceName, null, frame, decodeVal));
                    }
                }
                break;
            }
            case 2: {
                // The text payload is everything after the header; it reaches the app through
                // StateRunnable with kind 1, along with the type.
                this.textRxCount = this.textRxCount + 1;
                int len2 = data.length - curStartOffset;
                String msg = readString(wrapper, len2);
                boolean ready = this.btExecutor != null;
                if (ready) {
                    IntercomImpl implText = IntercomImpl.getInstance();
                    boolean hasExecText = implText.executor != null;
                    if (hasExecText) {
                        IntercomImpl implText2 = IntercomImpl.getInstance();
                        StateRunnable notifier = new StateRunnable(this, type, msg, 1);
                        implText2.executor.submit(notifier);
                    }
                }
                break;
            }
            case 3: {
                // The peer started talking: the subrate is raised where it applies, talk state 1
                // goes to the codec machine as message 11, and the app is told through
                // ConnectRunnable with 3.
                boolean supportSwitch = this.isSubrateFactorOpen();
                if (supportSwitch) {
                    this.setSubrateFactor(true);
                }
                AudioCodecConfStateMachine.logDebug("setPressTalk true");
                StateHandler talkHandler = stateMgr.smHandler;
                if (talkHandler != null) {
                    talkHandler.sendMessage(Message.obtain(talkHandler, 11, 1, 0));
                }
                boolean ready2 = this.btExecutor != null;
                if (ready2) {
                    IntercomImpl implTalk = IntercomImpl.getInstance();
                    boolean hasExecTalk = implTalk.executor != null;
                    if (hasExecTalk) {
                        IntercomImpl implTalk2 = IntercomImpl.getInstance();
                        ConnectRunnable startRunnable = new ConnectRunnable(this, 3);
                        implTalk2.executor.submit(startRunnable);
                    }
                }
                break;
            }
            case 4: {
                // The peer stopped talking: the subrate is lowered, talk state 0 is posted, and
                // rxAudioCount is reset so the next burst's first frame is traced again.
                boolean supportSwitch2 = this.isSubrateFactorOpen();
                if (supportSwitch2) {
                    this.setSubrateFactor(false);
                }
                AudioCodecConfStateMachine.logDebug("setPressTalk false");
                StateHandler talkHandler2 = stateMgr.smHandler;
                if (talkHandler2 != null) {
                    talkHandler2.sendMessage(Message.obtain(talkHandler2, 11, 0, 0));
                }
                this.pttEndCount = this.pttEndCount + 1;
                this.rxAudioCount = 0;
                boolean ready3 = this.btExecutor != null;
                if (ready3) {
                    IntercomImpl implTalk3 = IntercomImpl.getInstance();
                    boolean hasExecTalk3 = implTalk3.executor != null;
                    if (hasExecTalk3) {
                        IntercomImpl implTalk4 = IntercomImpl.getInstance();
                        ConnectRunnable stopRunnable = new ConnectRunnable(this, 0);
                        implTalk4.executor.submit(stopRunnable);
                    }
                }
                break;
            }
            case 5: {
                String holderName = "";
                String holderId = "";
                String holderType = "";
                int holderVersion = 0;
                String holderManufacturer = "";
                // The agree payload is id$name$type$version$overseas, the same layout
                // agreeConnectDevice builds. Id and name are taken only when at least two fields
                // exist, and a version that is not a number becomes 0.
                int len3 = data.length - curStartOffset;
                String payload = readString(wrapper, len3);
                boolean hasPayload = !TextUtils.isEmpty(payload);
                if (hasPayload) {
                    String[] tokens = BtUtils.splitByDollar(payload);
                    boolean hasFirst = tokens.length > 1;
                    if (hasFirst) {
                        holderId = tokens[0];
                        holderName = BtUtils.unescapeDollar(tokens[1]);
                    }
                    boolean hasType = tokens.length > 2;
                    if (hasType) {
                        this.deviceType = tokens[2];
                    }
                    boolean hasTypeStr = tokens.length > 2;
                    if (hasTypeStr) {
                        holderType = tokens[2];
                    }
                    boolean hasVersion = tokens.length > 3;
                    if (hasVersion) {
                        String verStr = tokens[3];
                        try {
                            holderVersion = Integer.valueOf(verStr);
                        } catch (Exception e) {
                            String invalidInfo = "receiveConnectData agree connect invalid sdk ver:" + verStr + " info:" + payload;
                            VLog.d("walkietalkiesdk_VivoUserSelection", invalidInfo, e);
                            holderVersion = 0;
                        }
                    }
                    // With fewer than five fields, holderManufacturer stays "" because idStr is
                    // still empty here, and that blocks the override below.
                    holderManufacturer = tokens.length > 4 ? tokens[4] : idStr;
                }
                StringBuilder logAgree = new StringBuilder();
                String agreeId = logAgree.append("receiveConnectData: connectDevId = ").append(ReflectUtils.maskId(holderId)).toString();
                String agreeName = agreeId + ", name=" + holderName;
                String agreeType = agreeName + " connectDevType = ";
                String agreeTypeVal = agreeType + this.deviceType;
                String agreeFinal = agreeTypeVal + " sdkVer=" + holderVersion;
                VLog.d("walkietalkiesdk_VivoUserSelection", agreeFinal);
                // A repeated agree from the current peer only clears the pending state. An agree
                // from another device while linked first sends the current peer a type-8 packet.
                if (state.connected) {
                    String currentId = state.deviceId;
                    boolean equals = TextUtils.equals(currentId, holderId);
                    if (equals) {
                        this.connectPending = false;
                        this.connectTimeoutStart = 0L;
                        return;
                    }
                    this.sendConnectData(null, null, 8);
                }
                this.replyConnectStatus(2, device.getAddress());
                if (AudioHelper.getInstance(context).isLittleGenius() || BtUtils.isIntercomApp(context)) {
                    AudioHelper.getInstance(context).setAudioResources();
                }
                // This side becomes role 1, and deviceId falls back to the sender's address when
                // the packet has no id. updateDeviceTypeAndSdkVersion runs first. The packet's own
                // type, version and overseas then overwrite its result, but only when all three
                // are present and the version is positive.
                state.role = 1;
                state.device = device;
                state.connected = true;
                stateMgr.setConnected(true);
                state.deviceId = TextUtils.isEmpty(holderId) ? device.getAddress() : holderId;
                state.deviceName = holderName;
                state.notified = false;
                this.updateDeviceTypeAndSdkVersion();
                if (!TextUtils.isEmpty(holderType) && holderVersion > 0 && !TextUtils.isEmpty(holderManufacturer)) {
                    state.deviceType = holderType;
                    state.sdkVersion = holderVersion;
                    state.overseas = holderManufacturer;
                    VLog.d("walkietalkiesdk_VivoUserSelection",
                            "AGREE_CONNECT update dt:" + holderType + " sv:" + holderVersion + " seas:" + holderManufacturer);
                } else {
                    VLog.d("walkietalkiesdk_VivoUserSelection",
                            "AGREE_CONNECT not update dt:" + holderType + " sv:" + holderVersion);
                }
                this.connectPending = false;
                this.connectTimeoutStart = 0L;
                break;
            }
            case 6: {
                // Refusal or disconnect from the peer, with disconnectReason 4. As server, only
                // the client gatt, if any, is disconnected. Otherwise the first $ field becomes
                // the id (taken only when two or more fields exist, else ""), status 1003 goes to
                // the app and the link is stopped.
                this.disconnectReason = 4;
                boolean isServer = state.role == 2;
                if (isServer) {
                    BluetoothGatt activeGatt = this.gatt;
                    if (activeGatt != null) {
                        try {
                            activeGatt.disconnect();
                        } catch (Exception e2) {
                            androidx.preference.CommonCalls.logError(e2, "BluetoothGatt disconnect error : ",
                                    "walkietalkiesdk_VivoUserSelection");
                        }
                    }
                } else {
                    int len4 = data.length - curStartOffset;
                    String disconnectPayload = readString(wrapper, len4);
                    boolean hasId = !TextUtils.isEmpty(disconnectPayload);
                    if (hasId) {
                        String[] tokens2 = BtUtils.splitByDollar(disconnectPayload);
                        boolean hasMac = tokens2.length > 1;
                        if (hasMac) {
                            idStr = tokens2[0];
                        }
                    }
                    this.replyConnectStatus(1003, idStr);
                    this.stopConnectDevice();
                }
                this.connectPending = false;
                this.connectTimeoutStart = 0L;
                break;
            }
            case 7: {
                // Incoming request: gattHandler gets message 9022 with the device, and the request
                // is marked unanswered and timed. The app gets the sender's id, its name and the
                // milliseconds between receipt and the task running. The payload is read only when
                // that app notification can be sent.
                Message serverMsg = new Message();
                serverMsg.what = 9022;
                serverMsg.obj = device;
                GattEventHandler gattH = this.gattHandler;
                gattH.sendMessage(serverMsg);
                this.serverShowAgree = true;
                this.serverAgreeMillis = System.currentTimeMillis();
                boolean needNotify = this.btExecutor != null;
                if (needNotify) {
                    IntercomImpl implServer = IntercomImpl.getInstance();
                    boolean hasExecServer = implServer.executor != null;
                    if (hasExecServer) {
                        IntercomImpl implServer2 = IntercomImpl.getInstance();
                        // The request carries "id$name$..."; without an id the address stands for it.
                        String[] requestTokens = BtUtils.splitByDollar(readString(wrapper, data.length - curStartOffset));
                        String requestId = requestTokens.length > 0 && !TextUtils.isEmpty(requestTokens[0]) ? requestTokens[0] : device.getAddress();
                        String requestName = requestTokens.length > 1 ? BtUtils.unescapeDollar(requestTokens[1]) : "";
                        long requestTime = this.serverAgreeMillis;
                        implServer2.executor.submit(() -> this.btExecutor.receiveConnectRequest(device, requestId, requestName,
                                System.currentTimeMillis() - requestTime));
                    }
                }
                break;
            }
            case 8: {
                // As server, a type-8 notice only reports status 0 for the current id and keeps
                // the link; as client, it records reason 4 and stops.
                boolean serverRole = state.role == 2;
                if (serverRole) {
                    String connId = state.deviceId;
                    this.replyConnectStatus(0, connId);
                    break;
                }
                this.disconnectReason = 4;
                this.stopConnectDevice();
                break;
            }
            case 9: {
                String autoId = "";
                String autoName = "";
                String autoType = "";
                int autoVersion = 0;
                String autoManufacturer = "";
                // The auto-connect payload has one more field than an agree packet: type is at
                // index 3, version at 4 and overseas at 5. Id and name are still at 0 and 1.
                int len5 = data.length - curStartOffset;
                String autoPayload = readString(wrapper, len5);
                boolean hasAutoPayload = !TextUtils.isEmpty(autoPayload);
                if (hasAutoPayload) {
                    String[] tokens3 = BtUtils.splitByDollar(autoPayload);
                    boolean hasAutoId = tokens3.length > 1;
                    if (hasAutoId) {
                        autoId = tokens3[0];
                        autoName = BtUtils.unescapeDollar(tokens3[1]);
                    }
                    boolean hasAutoType = tokens3.length > 3;
                    if (hasAutoType) {
                        this.deviceType = tokens3[3];
                    }
                    boolean hasAutoTypeStr = tokens3.length > 3;
                    if (hasAutoTypeStr) {
                        autoType = tokens3[3];
                    }
                    boolean hasAutoVersion = tokens3.length > 4;
                    if (hasAutoVersion) {
                        String verStr2 = tokens3[4];
                        try {
                            autoVersion = Integer.valueOf(verStr2);
                        } catch (Exception e) {
                            autoVersion = 0;
                        }
                    }
                    // idStr is still "" here, so fewer than six fields leave autoManufacturer
                    // empty and skip the override below.
                    autoManufacturer = tokens3.length > 5 ? tokens3[5] : idStr;
                }
                StringBuilder autoBuilder = new StringBuilder();
                String autoIdStr = autoBuilder.append("receiveConnectData auto connect: id=").append(ReflectUtils.maskId(autoId)).toString();
                String autoNameStr = autoIdStr + " ,name=" + autoName;
                String autoTypeStr = autoNameStr + ", devType = ";
                String autoTypeVal = autoTypeStr + this.deviceType;
                String autoFinal = autoTypeVal + " sdvVer=" + autoVersion;
                VLog.d("walkietalkiesdk_VivoUserSelection", autoFinal);
                // The request is refused (type 6) when another device is connected according to
                // BluetoothStateManager, or this side already has a linked device; otherwise it is
                // accepted. Type, version and overseas from the packet are stored only after a
                // successful agree, and only when all three are present with a positive version.
                BluetoothStateManager statusMgr = BluetoothStateManager.getInstance(context);
                boolean hasOther = statusMgr.hasOtherDeviceConnected();
                if (hasOther) {
                    this.agreeConnectDevice(device, autoId, autoName, false);
                    break;
                }
                boolean hasExistingConn = state.connected;
                if (hasExistingConn) {
                    BluetoothDevice currentDev = (BluetoothDevice) state.device;
                    boolean hasDev = currentDev != null;
                    if (hasDev) {
                        this.agreeConnectDevice(device, autoId, autoName, false);
                        break;
                    }
                }
                boolean sent = this.agreeConnectDevice(device, autoId, autoName, true);
                if (sent) {
                    if (!TextUtils.isEmpty(autoType) && autoVersion > 0 && !TextUtils.isEmpty(autoManufacturer)) {
                        state.deviceType = autoType;
                        state.sdkVersion = autoVersion;
                        state.overseas = autoManufacturer;
                        String updateInfo = "AUTO_CONNECT update dt:" + autoType;
                        String updateVersion = updateInfo + " sv:" + autoVersion;
                        String updateManufacturer = updateVersion + " seas:" + autoManufacturer;
                        VLog.d("walkietalkiesdk_VivoUserSelection", updateManufacturer);
                        break;
                    }
                    String updateSkippedInfo = "AUTO_CONNECT not update dt:" + autoType;
                    String updateSkippedVersion = updateSkippedInfo + " sv:" + autoVersion;
                    VLog.d("walkietalkiesdk_VivoUserSelection", updateSkippedVersion);
                    break;
                }
                VLog.d("walkietalkiesdk_VivoUserSelection", "AUTO_CONNECT send agree failed.");
                break;
            }
            case 10: {
                StringBuilder requestBuilder = new StringBuilder();
                String prefix = requestBuilder.append("receive request change codec codec: 0x").toString();
                String codecStr = prefix + Integer.toHexString(header);
                VLog.d("walkietalkiesdk_VivoUserSelection", codecStr);
                // The request's codec bits and the sender's timestamp, or local time, go out as
                // message 5 at the front of the queue, ahead of any queued audio frames.
                int onlyConfig = header & 16128;
                Long requestTime = timestamp;
                StateHandler requestHandler = stateMgr.smHandler;
                if (requestHandler == null) {
                    break;
                }
                requestHandler.sendMessageAtFrontOfQueue(Message.obtain(requestHandler, 5, onlyConfig, 0, requestTime));
                break;
            }
            case 11:
            case 12: {
                List supported = AudioCodecConfStateMachine.validCodecs;
                // Types 11 and 12 share one path: message 6 with the type in arg1 and the codec
                // bits in arg2, also posted at the front of the queue.
                int configValue = header & 16128;
                StringBuilder responseBuilder = new StringBuilder();
                String descPrefix = responseBuilder.append("receive response change codec res: 0x").toString();
                String descType = descPrefix + Integer.toHexString(type);
                String descCodec = descType + "  codec: 0x";
                String descHex = descCodec + Integer.toHexString(configValue);
                VLog.d("walkietalkiesdk_VivoUserSelection", descHex);
                Long responseTime = timestamp;
                StateHandler responseHandler = stateMgr.smHandler;
                if (responseHandler == null) {
                    break;
                }
                responseHandler.sendMessageAtFrontOfQueue(Message.obtain(responseHandler, 6, type, configValue, responseTime));
                break;
            }
            default: {
                VLog.v("walkietalkiesdk_VivoUserSelection", "receiveConnectData default");
                break;
            }
        }
    }

    /**
     * Client-side end of a session. It updates the mesh with the offline record and reports counts
     * and the disconnect, measured from connectStartMillis with disconnectReason. Then it resets
     * stats and peer type and closes the client gatt. The reports must come before resetStats,
     * which zeroes the counters they read.
     */
    public final void finishSession(String devId, String name, String address) {
        MeshManager meshMgr = MeshManager.getInstance(context);
        ConnectState gattState = this.deviceBean;
        DeviceInfo2 offBean = (DeviceInfo2) gattState.offlineBean;
        meshMgr.updateDisconnectedDevice(offBean);
        EventReporter evt = EventReporter.getContextInstance(context);
        long start = this.connectStartMillis;
        long now = System.currentTimeMillis();
        evt.reportTalkDataCount(devId, name, start, now, this.txCount, this.pttStartCount, this.pttEndCount, this.textCount, this.textRxCount);
        EventReporter evt2 = EventReporter.getContextInstance(context);
        long devStart = this.connectStartMillis;
        long devNow = System.currentTimeMillis();
        int devReason = this.disconnectReason;
        evt2.reportBluetoothDisconnect(devId, address, devStart, devNow, devReason, this.txCount);
        this.resetStats();
        this.resetOppositeDeviceType();
        this.connectTimeoutStart = 0L;
        this.onClientConnected(false);
    }

    /**
     * Acts only while a retry is in progress (reconnectCount above 0) and a client gatt exists.
     * The gatt is closed and, if asked, scanning resumes; reconnectCount itself is left unchanged.
     */
    public final void cancelReconnect(boolean ble) {
        VLog.d("walkietalkiesdk_VivoUserSelection", "cancelReconnect mReconnectCount = " + this.reconnectCount + " ,isRecoverScan =" + ble);
        int retry = this.reconnectCount;
        if (retry > 0) {
            BluetoothGatt activeGatt = this.gatt;
            boolean haveGatt = activeGatt != null;
            if (haveGatt) {
                this.onClientConnected(false);
                if (ble) {
                    this.recoverScan();
                }
                return;
            }
        }
        VLog.d("walkietalkiesdk_VivoUserSelection", "no reconnect not cancel ");
    }

    /**
     * Answers a connect request through the GATT server with type 5 (agree) or 6 (refuse), and
     * returns whether the packet was sent. The payload is
     * localAddress$name$type$3$overseasProperty. Backslashes and $ in the name are escaped so the
     * name stays one field. A null name is appended as the text "null", and a missing current
     * session sends type "-1".
     */
    public final boolean agreeConnectDevice(BluetoothDevice device, String address, String name, boolean included) {
        VLog.d("walkietalkiesdk_VivoUserSelection", "agreeConnectDevice agree = " + included + " ,bTDev = " + device + " ,devId = " + ReflectUtils.maskId(address) + ", connectDevType: " + this.deviceType);
        this.cancelReconnect(false);
        CallHelpManager mgr = CallHelpManager.getInstance(context);
        byte[] mergedData = null;
        StringBuilder builder = new StringBuilder();
        String addr = mgr.getDeviceAddress();
        builder.append(addr).append("$");
        CallHelpManager mgr2 = CallHelpManager.getInstance(context);
        String devName = mgr2.getUserName();
        String nameSafe = devName == null ? null : devName.replace("\\", "\\\\").replace("$", "\\$");
        builder.append(nameSafe).append("$");
        CallHelpManager mgr3 = CallHelpManager.getInstance(context);
        DeviceInfo2 curDev = mgr3.currentSession;
        String curType = curDev == null ? "-1" : curDev.getDeviceType();
        builder.append(curType).append("$3$");
        // The last field is the system property read through BtUtils.getSystemProperty, or "" when
        // it is unset.
        String prodCode = BtUtils.getSystemProperty("ro.vivo.product.overseas", "");
        builder.append(prodCode);
        String payload = builder.toString();
        int type = included ? 5 : 6;
        // Built with a timestamp and sent through the GATT server to the device that asked.
        byte[] targetData = BtUtils.buildPacket(type, mergedData, payload, true);
        boolean sent = this.serviceSendData(device, targetData);
        VLog.d("walkietalkiesdk_VivoUserSelection", "agreeConnectDevice sendSuccess = " + sent);
        ConnectState gattState = this.deviceBean;
        boolean gattAgree = false;
        // After a successful send the unanswered request is cleared. On agree this side becomes
        // role 2. If it was client, the old id gets status 0; any earlier link to a different id
        // is stopped first. Then the name, codec state, peer info, status 2, audio resources and a
        // server-side RSSI read follow. A refusal reports status 1000.
        if (sent) {
            this.serverShowAgree = false;
            this.serverDevId = "";
            this.serverDevice = null;
            if (included) {
                boolean hasConn = gattState.connected;
                if (hasConn) {
                    int roleType = gattState.role;
                    if (1 == roleType) {
                        String logicalId = gattState.deviceId;
                        this.replyConnectStatus(0, logicalId);
                        gattState.device = device;
                        String savedId = gattState.deviceId;
                        boolean same = TextUtils.equals(address, savedId);
                        if (!same) {
                            this.stopConnectDevice();
                        }
                        gattState.deviceId = address;
                    } else {
                        String current = gattState.deviceId;
                        boolean shouldDisconnect = TextUtils.equals(address, current);
                        if (!shouldDisconnect) {
                            this.stopConnectDevice();
                        }
                        gattState.deviceId = address;
                        gattState.device = device;
                    }
                } else {
                    gattState.connected = true;
                    gattState.deviceId = address;
                    gattState.device = device;
                }
                gattState.role = 2;
                gattState.deviceName = name;
                gattState.notified = false;
                this.codecManager.setConnected(true);
                this.updateDeviceTypeAndSdkVersion();
                this.replyConnectStatus(2, address);
                AudioHelper audioHelper = AudioHelper.getInstance(context);
                boolean isGenius = audioHelper.isLittleGenius();
                if (isGenius || BtUtils.isIntercomApp(context)) {
                    AudioHelper helperAudio2 = AudioHelper.getInstance(context);
                    helperAudio2.setAudioResources();
                }
                this.readRssi(2);
            } else {
                this.replyConnectStatus(1000, address);
            }
        } else {
            VLog.d("walkietalkiesdk_VivoUserSelection", "agreeConnectDevice send data is failed");
            this.serverShowAgree = false;
            this.serverDevId = "";
            this.serverDevice = null;
            this.resetOppositeDeviceType();
        }
        if (!included) {
            this.resetOppositeDeviceType();
        }
        if (included && sent) {
            gattAgree = true;
        }
        // Any outcome other than a sent agree clears the peer's type, version and overseas.
        if (!gattAgree) {
            gattState.deviceType = "";
            gattState.sdkVersion = 0;
            gattState.overseas = "";
            boolean isAgree = included;
            boolean sentOk = sent;
            String logMsg = "agreeConnectDevice agree:" + isAgree;
            String logSent = logMsg + " sendSucc:" + sentOk;
            String logReset = logSent + " reset dt sv.";
            VLog.d("walkietalkiesdk_VivoUserSelection", logReset);
        }
        return sent;
    }

    /**
     * Returns false when there is no server or sendData throws.
     */
    public final boolean serviceSendData(BluetoothDevice device, byte[] data) {
        boolean success = false;
        try {
            GattServerManager server = this.gattServer;
            boolean serverNull = server == null;
            if (!serverNull) {
                GattServerManager server2 = this.gattServer;
                success = server2.sendData(device, data);
            }
        } catch (Exception ex) {
            VLog.d("walkietalkiesdk_VivoUserSelection", "serviceSendData error = " + ex);
        }
        return success;
    }

    /**
     * Needs both writeCharacteristic and gatt, and returns false without them. The value is set on
     * the characteristic, and writeCharacteristic reports whether the write was started. The log
     * prints each byte as two lowercase hex digits: 0x0a as "0a" and -1 as "ff".
     */
    public final boolean clientSendData(byte[] msg) {
        boolean sent = false;
        if (this.writeCharacteristic != null) {
            BluetoothGatt gattRef = this.gatt;
            boolean ready = gattRef != null;
            if (ready) {
                BluetoothGattCharacteristic controlPoint = this.writeCharacteristic;
                controlPoint.setValue(msg);
                try {
                    BluetoothGatt active = this.gatt;
                    BluetoothGattCharacteristic characteristic = this.writeCharacteristic;
                    sent = active.writeCharacteristic(characteristic);
                    StringBuilder logBuilder = new StringBuilder();
                    String prefix = logBuilder.append("clientSendData  isSendSuccess = ").append(sent).append(", send data = ").toString();
                    StringBuilder hexBuilder = new StringBuilder();
                    int length = msg.length;
                    int idx = 0;
                    while (idx < length) {
                        byte value = msg[idx];
                        int unsigned = value & 255;
                        String hex = Integer.toHexString(unsigned);
                        boolean needZero = hex.length() == 1;
                        if (needZero) {
                            hexBuilder.append('0');
                        }
                        hexBuilder.append(hex);
                        idx++;
                    }
                    String hexString = hexBuilder.toString();
                    String logHex = prefix + hexString;
                    VLog.d("walkietalkiesdk_VivoUserSelection", logHex);
                } catch (Exception ex) {
                    VLog.d("walkietalkiesdk_VivoUserSelection", "clientSendData write Characteristic error = " + ex);
                }
                return sent;
            }
        }
        VLog.d("walkietalkiesdk_VivoUserSelection", "clientSendData mWriteGattChar is null ");
        return sent;
    }

    /**
     * Role 0 means use deviceBean's role. As client, the read goes through readRemoteRssi. As
     * server, the hidden setParameters("readRssi=2") is called by reflection on the peer device,
     * and the value returns as the RSSI broadcast. Returns false when the needed object is missing
     * or the role is neither.
     */
    public final boolean readRssi(int role) {
        ConnectState state = this.deviceBean;
        VLog.d("walkietalkiesdk_VivoUserSelection", "readRssi mGattDeviceBean: " + state);
        int finalRole;
        if (role == 0) {
            finalRole = state.role;
        } else {
            finalRole = role;
        }
        boolean result = false;
        if (finalRole == 1) {
            BluetoothGatt gatt = this.gatt;
            boolean hasGatt = gatt != null;
            if (hasGatt) {
                return gatt.readRemoteRssi();
            }
        } else if (finalRole == 2) {
            BluetoothDevice btDevice = (BluetoothDevice) state.device;
            boolean hasServer = btDevice != null;
            if (hasServer) {
                String rssiParam = "readRssi=2";
                try {
                    result = (Boolean) ReflectHelper.invokeWithArg(btDevice, rssiParam, "setParameters", String.class);
                } catch (Exception ex) {
                    VLog.e("walkietalkiesdk_BluetoothDeviceWrapper", "setParameters() err=" + ex, ex);
                }
                VLog.d("walkietalkiesdk_VivoUserSelection", "readRssi server read rssi result= " + result);
            }
        }
        return result;
    }

    public final void removePendingMessages(int what) {
        boolean hasPending = this.gattHandler.hasMessages(what);
        if (hasPending) {
            this.gattHandler.removeMessages(what);
        }
    }

    /**
     * With true, sets up audio resources only when isLittleGenius or BtUtils.isIntercomApp holds.
     * With false, it disconnects and closes the client gatt and drops it and its characteristic.
     * It also clears every queued mainHandler message, including pending RSSI reads.
     */
    public final void onClientConnected(boolean connected) {
        VLog.d("walkietalkiesdk_VivoUserSelection", "gattClientConnected connectSuccess = " + connected);
        if (connected) {
            VLog.d("walkietalkiesdk_VivoUserSelection", "gatt Client connect Success");
            AudioHelper audioHelper = AudioHelper.getInstance(context);
            boolean isGenius = audioHelper.isLittleGenius();
            if (!isGenius) {
                boolean isIntercom = BtUtils.isIntercomApp(context);
                if (!isIntercom) {
                    return;
                }
            }
            AudioHelper helper = AudioHelper.getInstance(context);
            helper.setAudioResources();
            return;
        }
        BluetoothGatt activeGatt = this.gatt;
        boolean hasGatt = activeGatt != null;
        if (hasGatt) {
            VLog.d("walkietalkiesdk_VivoUserSelection", "mBluetoothGatt disconnect ");
            try {
                this.gatt.disconnect();
                this.gatt.close();
                this.writeCharacteristic = null;
                this.gatt = null;
            } catch (Exception ex) {
                androidx.preference.CommonCalls.logError(ex, "gattClientConnected: disconnect error",
                        "walkietalkiesdk_VivoUserSelection");
            }
        }
        this.mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Enabling reads RSSI at once and returns -100 if that read cannot start. Disabling removes
     * the pending 2001 message for a client, or 2003 for a server, from mainHandler.
     */
    public final int setCanReadRssi(boolean flag) {
        VLog.d("walkietalkiesdk_VivoUserSelection", "setCanReadRssi: canReadRssi = " + flag);
        this.canReadRssi = flag;
        ConnectState state = this.deviceBean;
        int success = 0;
        if (flag) {
            int role = state.role;
            boolean readOk = this.readRssi(role);
            if (!readOk) {
                success = -100;
            }
        } else {
            int role = state.role;
            if (1 == role) {
                GattEventHandler h1 = this.mainHandler;
                h1.removeMessages(2001);
            } else if (2 == role) {
                GattEventHandler h2 = this.mainHandler;
                h2.removeMessages(2003);
            }
        }
        return success;
    }

    /**
     * Rebuilds a PendingIntent with the same action and request code as
     * startHeartbeatForScreenOff, which is what AlarmManager.cancel needs in order to match the
     * scheduled alarm.
     */
    public final void cancelStopHeartbeatInScreenOff() {
        VLog.d("walkietalkiesdk_VivoUserSelection", "cancelStopHeartbeatInScreenOff  mAlarmStart = " + this.alarmStarted);
        if (this.alarmStarted) {
            if (this.heartbeatReceiver == null) {
                this.heartbeatReceiver = new AlarmReceiver();
            }
            Context ctx = context;
            VLog.d("walkietalkiesdk_VivoAlarmManagerReceiver", "stop alarm for action = stop_heartbeat_screen_off");
            if (ctx == null) {
                VLog.e("walkietalkiesdk_VivoAlarmManagerReceiver", "mContext is null ,stopAlam error");
            } else {
                AlarmManager alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
                if (alarmManager == null) {
                    VLog.e("walkietalkiesdk_VivoAlarmManagerReceiver", "mAlarmManager is null ,stopAlam error");
                } else {
                    PendingIntent broadcast = PendingIntent.getBroadcast(ctx, 0,
                            new Intent("stop_heartbeat_screen_off"), 335544320);
                    if (broadcast != null) {
                        alarmManager.cancel(broadcast);
                        VLog.d("walkietalkiesdk_VivoAlarmManagerReceiver", "alarmManager cancel");
                    }
                }
            }
        }
        // Cleared even when nothing was cancelled.
        this.alarmStarted = false;
    }

    /**
     * Always stops the current scan first, because startScan returns early while one runs and
     * would ignore the new mode. With the screen off and no advertising, scanning stays stopped.
     */
    public final void startScanIfAllowed(int mode) {
        this.stopBleScan();
        int status = this.screenStatus;
        if (status == 0) {
            CallHelpManager app = CallHelpManager.getInstance(context);
            boolean advertising = app.isAdvertising;
            if (!advertising) {
                VLog.d("walkietalkiesdk_VivoUserSelection", "screen off not start scan");
                return;
            }
        }
        this.startScan(mode);
    }

    /**
     * For client links only, and skipped when the subrate is disabled or already fixed at fastest.
     * Talk start asks for factor 2 with level 1, talk end for factor 4 with level 0. The factor is
     * passed twice, followed by BtUtils.getLeLsto's value.
     */
    public final void setSubrateFactor(boolean fastest) {
        BluetoothGatt activeGatt = this.gatt;
        if (activeGatt == null) {
            VLog.d("walkietalkiesdk_VivoUserSelection", "not support for gatt server");
            return;
        }
        if (!this.subrateDisabled && !this.fastestSubrate) {
            StringBuilder builder = new StringBuilder();
            String prefix = builder.append("setSubrateFactor fast:").append(fastest).toString();
            VLog.d("walkietalkiesdk_VivoUserSelection", prefix);
            int factor = fastest ? 2 : 4;
            BluetoothGatt ref1 = this.gatt;
            VendorCommand animator = new VendorCommand(27, ref1);
            int level = fastest ? 1 : 0;
            Context leContext = context;
            VLog.d("walkietalkiesdk_VivoUserSelection", "setSubrate ret: " + animator.send(factor, factor, level, BtUtils.getLeLsto(leContext)));
            return;
        }
        String logMsg = "not need subrateChange, disable:" + this.subrateDisabled + " fastest:" + this.fastestSubrate;
        VLog.d("walkietalkiesdk_VivoUserSelection", logMsg);
    }

    /**
     * Takes the peer type from the mesh's live record, then the offline record, then
     * deviceBean.deviceType, and otherwise returns "".
     */
    public final String getConnectDeviceType() {
        String connDevType;
        MeshManager meshManager = MeshManager.getInstance(context);
        ConnectState state = this.deviceBean;
        DeviceInfo2 connBean = meshManager.getConnectedDevice(state.deviceId);
        DeviceInfo2 offBean;
        if (state != null) {
            offBean = (DeviceInfo2) state.offlineBean;
        } else {
            offBean = null;
        }
        if (connBean != null) {
            connDevType = connBean.getDeviceType();
        } else if (offBean != null) {
            connDevType = offBean.getDeviceType();
        } else {
            boolean hasBean = state != null;
            if (hasBean) {
                connDevType = state.deviceType;
            } else {
                connDevType = "";
            }
        }
        StringBuilder builder = androidx.preference.CommonCalls.builderAround("getConnectDeviceType ", connDevType, " connBean:");
        String connTypeStr = connBean == null ? "Null" : connBean.getDeviceType();
        String offTypeStr = offBean == null ? "Null" : offBean.getDeviceType();
        String tempBeanType = state != null ? state.deviceType : "Null";
        String logFinal = builder.append(connTypeStr).append(" offBean:").append(offTypeStr).append(" gattBean:").append(tempBeanType).toString();
        VLog.d("walkietalkiesdk_VivoUserSelection", logFinal);
        return connDevType;
    }

    /**
     * Tracks how long scanning stays in mode 2. Entering mode 2 starts the clock when it was never
     * set or the previous mode was 1. Moving from 2 to 1 reports the span as a scanning_duration
     * event. Example: mode 2 at 10000 ms, then mode 1 at 70000 ms, reports a 60000 ms span. Other
     * modes are only recorded.
     */
    public final void updateScanState(int nextState) {
        boolean forScreenOn = nextState == 1;
        if (forScreenOn) {
            boolean wasOff = this.scanState == 2;
            if (wasOff) {
                DeviceInfo2 eventDev = new DeviceInfo2();
                long started = this.scanStartMillis;
                eventDev.setStartTime(started);
                long finished = System.currentTimeMillis();
                eventDev.setEndTime(finished);
                CallHelpManager app = CallHelpManager.getInstance(context);
                String addr = app.getDeviceAddress();
                eventDev.setDeviceId(addr);
                eventDev.setEventType("scanning_duration");
                EventReporter reporter = EventReporter.getSecondaryInstance(context);
                reporter.reportScanDiscoveredNum(eventDev);
            }
        } else {
            boolean forScreenOff = nextState == 2;
            if (forScreenOff) {
                long existingStart = this.scanStartMillis;
                boolean unset = existingStart == 0L;
                if (unset) {
                    this.scanStartMillis = System.currentTimeMillis();
                }
                long prevState = this.scanState;
                boolean restartCounter = prevState == 1;
                if (restartCounter) {
                    this.scanStartMillis = System.currentTimeMillis();
                }
            }
        }
        this.scanState = nextState;
    }

    /**
     * Reacts to screen changes, mostly on transitions from lastScreenStatus, which is updated only
     * at the end. Screen off (0) arriving from another status is handled the same in both outer
     * branches. The accelerate states reset to -1, the heartbeat alarm is scheduled and timers
     * 1026 and 1027 are removed. Scanning stays in mode 1 only when connected or advertising;
     * otherwise it stops.
     */
    public final void onScreenStatusChanged(int status) {
        this.screenStatus = status;
        StringBuilder builder = new StringBuilder();
        String prefix = builder.append("screenStatus:").append(status).append(", mLastScreenStatus:").append(this.lastScreenStatus).append(", isWifiApAndBluetoothDataTransmission: ").toString();
        CallHelpManager app = CallHelpManager.getInstance(context);
        boolean receiverAbnormal = app.isDataTransmissionIdle();
        String logDetail = prefix + receiverAbnormal;
        VLog.d("walkietalkiesdk_VivoUserSelection", logDetail);
        CallHelpManager app2 = CallHelpManager.getInstance(context);
        boolean receiverAbnormal2 = app2.isDataTransmissionIdle();
        // When isDataTransmissionIdle is false, any screen-on status cancels the alarm, drops both
        // timers and scans in mode 1, with no timed boost.
        if (!receiverAbnormal2) {
            int state = this.screenStatus;
            boolean screenOff = state == 0;
            if (screenOff) {
                CallHelpManager acceleration = CallHelpManager.getInstance(context);
                VLog.d("walkietalkiesdk_VivoAppStatusMaintenance", "reset need scanning accelerate state");
                acceleration.scanAccelerateState = -1;
                CallHelpManager broadcast = CallHelpManager.getInstance(context);
                VLog.d("walkietalkiesdk_VivoAppStatusMaintenance", "reset need broadcast accelerate state");
                broadcast.broadcastAccelerateState = -1;
                int last = this.lastScreenStatus;
                if (last != 0) {
                    this.startHeartbeatForScreenOff();
                    this.removePendingMessages(1027);
                    this.removePendingMessages(1026);
                    CallHelpManager curApp = CallHelpManager.getInstance(context);
                    boolean advertising = curApp.isConnected;
                    if (!advertising) {
                        CallHelpManager curApp2 = CallHelpManager.getInstance(context);
                        boolean advertising2 = curApp2.isAdvertising;
                        if (!advertising2) {
                            if (this.scanning) {
                                this.stopBleScan();
                            }
                        } else {
                            this.startScanIfAllowed(1);
                        }
                    } else {
                        this.startScanIfAllowed(1);
                    }
                }
            } else {
                this.cancelStopHeartbeatInScreenOff();
                this.removePendingMessages(1027);
                this.removePendingMessages(1026);
                this.startScanIfAllowed(1);
            }
        } else {
            int current = this.screenStatus;
            boolean screenOff = current == 0;
            if (screenOff) {
                CallHelpManager app3 = CallHelpManager.getInstance(context);
                VLog.d("walkietalkiesdk_VivoAppStatusMaintenance", "reset need scanning accelerate state");
                app3.scanAccelerateState = -1;
                CallHelpManager handler = CallHelpManager.getInstance(context);
                VLog.d("walkietalkiesdk_VivoAppStatusMaintenance", "reset need broadcast accelerate state");
                handler.broadcastAccelerateState = -1;
                int last = this.lastScreenStatus;
                if (last != 0) {
                    this.startHeartbeatForScreenOff();
                    this.removePendingMessages(1027);
                    this.removePendingMessages(1026);
                    CallHelpManager curApp3 = CallHelpManager.getInstance(context);
                    boolean advertising3 = curApp3.isConnected;
                    if (!advertising3) {
                        CallHelpManager curApp4 = CallHelpManager.getInstance(context);
                        boolean advertising4 = curApp4.isAdvertising;
                        if (!advertising4) {
                            if (this.scanning) {
                                this.stopBleScan();
                            }
                        } else {
                            this.startScanIfAllowed(1);
                        }
                    } else {
                        this.startScanIfAllowed(1);
                    }
                }
            } else {
                GattEventHandler h = this.gattHandler;
                int stateVal = this.screenStatus;
                boolean userPresent = stateVal == 1;
                // Status 1 arriving from 2 drops scanning back to mode 1. Arriving from 0, it
                // scans in mode 2 and posts 1027 after 60000 ms. Status 1 arriving from 1 changes
                // nothing.
                if (userPresent) {
                    CallHelpManager helper3 = CallHelpManager.getInstance(context);
                    VLog.d("walkietalkiesdk_VivoAppStatusMaintenance", "reset need broadcast accelerate state");
                    helper3.broadcastAccelerateState = -1;
                    this.cancelStopHeartbeatInScreenOff();
                    int last = this.lastScreenStatus;
                    boolean wasScanning = last == 2;
                    if (wasScanning) {
                        this.startScanIfAllowed(1);
                        this.removePendingMessages(1027);
                        this.removePendingMessages(1026);
                    } else {
                        int prevState = this.lastScreenStatus;
                        boolean wasOff = prevState == 0;
                        if (wasOff) {
                            this.startScanIfAllowed(2);
                            this.removePendingMessages(1027);
                            this.removePendingMessages(1026);
                            long graceDelay = 60000L;
                            h.sendEmptyMessageDelayed(1027, graceDelay);
                        }
                    }
                } else {
                    // Status 2 arriving from any other status scans in mode 2 and posts 1026 after
                    // screenOnAdvBoostT minutes; for example "5" gives 300000 ms. An empty or
                    // unparsable value keeps 1200000 ms (20 minutes).
                    userPresent = stateVal == 2;
                    if (userPresent) {
                        this.cancelStopHeartbeatInScreenOff();
                        int last = this.lastScreenStatus;
                        boolean wasRunning = last == 2;
                        if (!wasRunning) {
                            this.startScanIfAllowed(2);
                            this.removePendingMessages(1027);
                            this.removePendingMessages(1026);
                            ParameterConfig config = ParameterConfig.getInstance(context);
                            String advBoost = config.screenOnAdvBoostT;
                            boolean invalidBoost = TextUtils.isEmpty(advBoost);
                            int fallbackBoost = 1200000;
                            if (!invalidBoost) {
                                try {
                                    fallbackBoost = Integer.parseInt(config.screenOnAdvBoostT) * 60000;
                                } catch (Exception ex) {
                                    VLog.d("walkietalkiesdk_VivoServerParameterConfig", "getWalkieTalkieScreenOnAdvBoostT e:" + ex.getMessage());
                                }
                            }
                            h.sendEmptyMessageDelayed(1026, fallbackBoost);
                        }
                    }
                }
            }
        }
        this.lastScreenStatus = status;
    }

    /**
     * Version counterpart of getConnectDeviceType: the live record, then the offline record, then
     * deviceBean.sdkVersion, and otherwise 0.
     */
    public final int getConnectSdkVersion() {
        int connVer;
        MeshManager instance = MeshManager.getInstance(context);
        ConnectState bean = this.deviceBean;
        DeviceInfo2 connInfo = instance.getConnectedDevice(bean.deviceId);
        DeviceInfo2 disInfo;
        if (bean != null) {
            disInfo = (DeviceInfo2) bean.offlineBean;
        } else {
            disInfo = null;
        }
        if (connInfo != null) {
            connVer = connInfo.getSdkVersion();
        } else if (disInfo != null) {
            connVer = disInfo.getSdkVersion();
        } else {
            boolean hasBean = bean != null;
            if (hasBean) {
                connVer = bean.sdkVersion;
            } else {
                connVer = 0;
            }
        }
        StringBuilder builder = new StringBuilder();
        builder.append("getConnectSdkVersion ").append(connVer).append(" connBean:")
                .append(connInfo == null ? "Null" : Integer.valueOf(connInfo.getSdkVersion())).append(" offBean:")
                .append(disInfo == null ? "Null" : Integer.valueOf(disInfo.getSdkVersion())).append(" gattBean:")
                .append(bean != null ? Integer.valueOf(bean.sdkVersion) : "Null");
        String logMsg = builder.toString();
        VLog.d("walkietalkiesdk_VivoUserSelection", logMsg);
        return connVer;
    }
}
