/*
 * Tracks nearby walkie-talkie mesh devices from their scanned BLE beans and decides when each one
 * goes offline, when it is relayed and what the app is told. Each bean enters through
 * analyzeDeviceData. That method drops stale sequence numbers and the device's own address,
 * updates surroundingDevices, arms per-device timeouts on a main-thread Handler and notifies the
 * app through BleCallback on the IntercomImpl executor. refreshMesh then copies relay-eligible
 * type-0 entries into ResendQueue and, when allowed, starts a mesh broadcast and rearms an exact
 * alarm. When a timeout fires, handleOfflineMessage drops the device and records it in
 * lastSeenTimes and callHelpOfflineQueue, which later arrivals consult. The manager is a
 * process-wide singleton that registers screen and Bluetooth state receivers when it is built.
 */
package walkietalkie.bluetooth.gatt;

import com.vivo.walkietalkiesdk.bean.ConnectState;
import android.bluetooth.BluetoothAdapter;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;



import walkietalkie.bluetooth.gatt.IntercomImpl;
import com.vivo.walkietalkie.biz_common.bluetooth.BleCallback;
import com.vivo.walkietalkiesdk.bean.DeviceInfo2;
import com.vivo.walkietalkiesdk.receiver.AlarmReceiver;
import com.vivo.walkietalkiesdk.receiver.BluetoothStateReceiver;
import com.vivo.walkietalkiesdk.receiver.ScreenReceiver;

import app.util2.ReflectUtils;

import trace.EventReporter;

import util.LogFormatter;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

import vivo.util.VLog;

public final class MeshManager {
    /**
     * Guards only the first creation of the singleton in getInstance; no other state is locked by
     * it.
     */
    public static final Object LOCK = new Object();
    /**
     * Set once by getInstance; every caller after that gets this same manager.
     */
    public static MeshManager instance;
    public final Context context;
    /**
     * Created lazily by scheduleAlarm and reused for every re-arm; clearDevices cancels it and
     * sets it back to null so the next scheduleAlarm builds a new one.
     */
    public PendingIntent alarmIntent;
    public AlarmManager alarmManager;

    public final AlarmReceiver alarmReceiver;
    /**
     * Records whether scheduleAlarm has already registered alarmReceiver, so repeated schedules
     * register it only once.
     */
    private boolean alarmReceiverRegistered;

    /**
     * App callback for heartbeat and SOS updates; while it is null, notifyNearDeviceForHeartbeat
     * only logs and notifySosOnline submits nothing.
     */
    public BleCallback bleManager;
    // The app screen status (2: in front) as CallHelpManager last told it.
    public int screenStatus;
    /**
     * Holds the currently connected GATT device; handleOfflineMessage checks it so a connected
     * device that times out is parked as its offlineBean instead of being reported offline.
     */
    public final BleConnectionManager stateStore;
    /**
     * Device id to bean for devices whose timeout fired while their getType was not 3;
     * analyzeDeviceData uses it to drop stale sequence numbers and revives the entry when the same
     * id later arrives as type 3.
     */
    public final ConcurrentHashMap callHelpOfflineQueue = new ConcurrentHashMap();
    /**
     * Device id to the elapsedRealtime at which handleOfflineMessage dropped the device;
     * analyzeDeviceData reads it once to report a quick reappearance, then removes it.
     */
    public final ConcurrentHashMap lastSeenTimes = new ConcurrentHashMap();
    /**
     * Device id to the latest accepted bean; refreshMesh walks this map when filling the resend
     * queue.
     */
    public final ConcurrentHashMap surroundingDevices = new ConcurrentHashMap();

    /**
     * Keyed by deviceId.hashCode, holding beans that arrived while screenOn was true and so have a
     * pending timeout; handleOfflineMessage removes the key when its timer fires.
     */
    public final SparseArray onScreenDevices = new SparseArray();
    /**
     * Same keys as onScreenDevices, for beans that arrived with the screen off, when no timeout is
     * armed for them.
     */
    public final SparseArray offScreenDevices = new SparseArray();

    /**
     * Starts from PowerManager.isInteractive at construction; analyzeDeviceData arms per-device
     * timeouts only while it is true.
     */
    public boolean screenOn = false;

    public boolean meshActive = false;

    /**
     * Set and cleared inside a single relayScreenChange call, so that call triggers at most one
     * refreshMesh after its scan.
     */
    public boolean needsMeshRestart = false;
    /**
     * clearDevices puts this back to -1.
     */
    public int meshState = -1;

    public JSONObject statusJson = null;
    /**
     * Runs on the main looper; each message is a per-device timeout whose what is a hash key and
     * whose obj is the bean, so every expiry reaches handleOfflineMessage on the main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            handleOfflineMessage(message);
        }
    };

    /**
     * Registers a ScreenReceiver for screen on and off and a BluetoothStateReceiver for adapter
     * state changes on the given context; the alarm receiver is only created here and is
     * registered later by scheduleAlarm.
     */
    public MeshManager(Context context) {
        PreferenceStore.getInstance(context);
        this.context = context;
        screenOn = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isInteractive();
        stateStore = BleConnectionManager.getInstance(context);
        VLog.d("walkietalkiesdk_VivoMeshTTS", "mScreenState :" + screenOn);
        final ScreenReceiver screenReceiver = new ScreenReceiver();
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.SCREEN_OFF");
        intentFilter.addAction("android.intent.action.SCREEN_ON");
        context.registerReceiver(screenReceiver, intentFilter);

        final BluetoothStateReceiver bluetoothStateReceiver = new BluetoothStateReceiver();
        bluetoothStateReceiver.context = context;
        context.registerReceiver(bluetoothStateReceiver, new IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED"));

        screenReceiver.screenListener = this;
        alarmReceiver = new AlarmReceiver();
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        statusJson = new JSONObject();
    }

    /**
     * Double-checked creation under LOCK; the context of the first call is kept, and contexts
     * passed on later calls are ignored.
     */
    public static MeshManager getInstance(final Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new MeshManager(context);
                }
            }
        }
        return instance;
    }


    /**
     * Builds a fresh bean for app heartbeats from a type-0 bean. Identity, position, signal and
     * payload fields are copied, broadcasting type is forced to 3 and state to 2, while ttl,
     * seqNum and checkpoint are not carried over. Callers use it so the stored bean itself is not
     * altered.
     */
    public static DeviceInfo2 copyBleBean(final DeviceInfo2 source) {
        DeviceInfo2 ret = new DeviceInfo2();
        ret.setDeviceId(source.getDeviceId());
        ret.bluetoothDevice = source.bluetoothDevice;
        ret.setTxPower(source.getTxPower());
        // resetStatus runs before the copied setters and before setState(2), so those later values
        // are what the copy ends with.
        ret.resetStatus();
        ret.setName(source.getName());
        ret.setPower(source.getPower());
        ret.setLongitude(source.getLongitude());
        ret.setLatitude(source.getLatitude());
        ret.setHardwareVersion(source.getHardwareVersion());
        ret.setDevicesType(source.getDevicesType());
        ret.setModel(source.getModel());
        ret.setRssi(source.getRssi());
        ret.setData(source.getData());
        ret.setBroadcastingType(3);
        ret.setState(2);
        ret.setExtraData(source.getExtraData());
        ret.setUpTime(source.getUpTime());
        return ret;
    }

    /**
     * Snapshot of a bean's mesh fields (ttl, seqNum, checkpoint, timing, screen status) without
     * rssi, device handle or broadcasting type. analyzeDeviceData passes it to notifySosOnline
     * just before it decrements the original's ttl, so the asynchronous notifier gets the ttl as
     * received: a bean heard with ttl 3 is reported with 3 while the stored one drops to 2.
     */
    public static DeviceInfo2 createEncapsulatedBean(final DeviceInfo2 source) {
        DeviceInfo2 ret = new DeviceInfo2();
        ret.setTtl(source.getTtl());
        ret.setState(source.getState());
        ret.setSeqNum(source.getSeqNum());
        ret.setStartTime(source.getStartTime());
        ret.setTxPower(source.getTxPower());
        ret.setCheckpoint(source.getCheckpoint());
        ret.setDeviceId(source.getDeviceId());
        ret.setName(source.getName());
        ret.setPower(source.getPower());
        ret.setScreenStatus(source.getScreenStatus());
        ret.setLongitude(source.getLongitude());
        ret.setLatitude(source.getLatitude());
        ret.setHardwareVersion(source.getHardwareVersion());
        ret.setOsType(source.getOsType());
        ret.setDevicesType(source.getDevicesType());
        ret.setData(source.getData());
        ret.setEndTime(source.getEndTime());
        ret.setExtraData(source.getExtraData());
        ret.setUpTime(source.getUpTime());
        VLog.d("walkietalkiesdk_VivoMeshTTS", "getNewEncapsulationBleBean");
        return ret;
    }

    /**
     * Looks up by map key only; an empty or unknown id returns null, and the log only says whether
     * a bean was found.
     */
    public final DeviceInfo2 getConnectedDevice(final String dev) {
        DeviceInfo2 ret = null;
        final ConcurrentHashMap surroundingDevices = this.surroundingDevices;
        if (surroundingDevices != null && !TextUtils.isEmpty(dev) && surroundingDevices.containsKey(dev)) {
            ret = (DeviceInfo2) surroundingDevices.get(dev);
        }
        VLog.d("walkietalkiesdk_VivoMeshTTS", androidx.preference.CommonCalls.builderAround("getConnectedDeviceBean devId:", dev, " bleBean: ").append(ret != null ? "NotNull" : "Null").toString());
        return ret;
    }

    /**
     * Re-advertises a bean at once, but only while ResendQueue reports a mesh send in progress,
     * the bean is type 0 and its rssi magnitude exceeds the relay threshold; triggerType only
     * appears in the log. Example: rssi -80 against a threshold of 70 gives 80 > 70, so it is
     * sent; rssi -60 is not.
     */
    public final void triggerRelay(final int triggerType, final DeviceInfo2 bleBean) {
        final ResendQueue resendQueue = ResendQueue.getInstance(context);
        final StringBuilder sb = new StringBuilder("getIsMeshState mIsMesh: ");
        sb.append(resendQueue.meshSending);
        VLog.d("walkietalkiesdk_VivoResendQueue", sb.toString());
        if (resendQueue.meshSending && bleBean.getBroadcastingType() == 0 && Math.abs(bleBean.getRssi()) > ParameterConfig.getInstance(context).getRelayAdvRssiThreshold()) {
            VLog.d("walkietalkiesdk_VivoMeshTTS", LogFormatter.join(triggerType, "triggerType: ", ", reducedTtl = ") + bleBean.getTtl() + ", id = " + ReflectUtils.maskAddress(bleBean.getDeviceId()) + ", " + bleBean.getName());
            // Checkpoint 1 is set before packaging, so the advertised bean carries it.
            bleBean.setCheckpoint(1);
            BluetoothAdvertiser.getInstance(context).packageAndSend(bleBean.getBroadcastingType(), bleBean);
        }
    }


    /**
     * Handles each scanned bean in this order: a quick-reappearance report, the relay-offline
     * timer for type 0, the per-device timeout, revival of offline records when a type 3 arrives,
     * and then acceptance or rejection by sequence number, which updates surroundingDevices, app
     * notifications and the relay queue. The device id must be non-null, because ConcurrentHashMap
     * lookups reject null keys.
     */
    public final void analyzeDeviceData(final DeviceInfo2 bleBean) {

        if (bleBean == null) {
            VLog.e("walkietalkiesdk_VivoMeshTTS", "analyzeDataAndUpdataStatus data is null");

            return;
        }
        int broadcastingType = bleBean.getBroadcastingType();
        String devId = bleBean.getDeviceId();

        // handleOfflineMessage leaves the drop time here; a bean heard within 300000 ms of it
        // sends one event, and the entry is removed in both cases so the event fires at most once
        // per drop.
        if (lastSeenTimes.containsKey(devId)) {
            Long lastSeenTime = (Long)lastSeenTimes.get(bleBean.getDeviceId());

            // 如果时间信息有效且在5分钟内
            if (lastSeenTime != null) {
                long elapsedTime = SystemClock.elapsedRealtime() - lastSeenTime;

                if (elapsedTime < 300000L) {
                    EventReporter eventReporter = EventReporter.getSecondaryInstance(context);
                    final HashMap<String, String> map = new HashMap<>();
                    // The own current session may be null; the event then carries only the other_
                    // fields, distance and the gap.
                    DeviceInfo2 ble2 = CallHelpManager.getInstance(eventReporter.context).currentSession;
                    if (ble2 != null)
                    {
                        map.put("mac", ReflectUtils.maskAddress(ble2.getDeviceId()));
                        map.put("name", ble2.getName());
                        map.put("state", String.valueOf(ble2.getState()));
                        map.put("type", String.valueOf(ble2.getType()));
                        map.put("power", ble2.getPower());
                        map.put("devices_type", ble2.getDevicesType());
                    }

                    map.put("other_mac", ReflectUtils.maskAddress(bleBean.getDeviceId()));
                    map.put("other_name", bleBean.getName());
                    map.put("other_state", String.valueOf(bleBean.getState()));
                    map.put("other_type", String.valueOf(bleBean.getType()));
                    map.put("other_power", bleBean.getPower());
                    map.put("distance", String.valueOf(CallHelpManager.getDistance(eventReporter.context, bleBean.getLatitude(), bleBean.getLongitude())));
                    map.put("other_devices_type", bleBean.getDevicesType());
                    map.put("duration", String.valueOf(elapsedTime)); // 距上次记录的时间
                    map.put("SDK", "1.0");

                    VLog.d("walkietalkiesdk_VivoScanEvent", "traceBackLineDevice: map = " + map);
                    PreferenceStore.getContextInstance(eventReporter.context).reportSingleEvent("A841|10010", 0L, map);
                }
                // 移除已处理过的设备信息
                lastSeenTimes.remove(bleBean.getDeviceId());
            }
        }


        String deviceId = bleBean.getDeviceId();
        // A second timer is keyed by the id plus "9", so it never shares a key with the plain-id
        // timeout below. A bean with checkpoint 0 cancels it. A bean with a non-zero checkpoint
        // whose seqNum equals the one queued in meshQueueAllData starts a five-minute timer
        // carrying the queued bean, and a differing seqNum cancels it. When it fires,
        // handleOfflineMessage treats the queued bean as gone.
        if (bleBean.getBroadcastingType() == 0) {
            // The variable named ttl holds the checkpoint here, not the ttl.
            int ttl = bleBean.getCheckpoint();
            final int hashCode = (deviceId + "9").hashCode();
            if (ttl == 0) {
                if (handler.hasMessages(hashCode)) {
                    handler.removeMessages(hashCode);
                    VLog.d("walkietalkiesdk_VivoMeshTTS", "e-meshBottomOffline" + ReflectUtils.maskAddress(deviceId));
                }
            } else if (ResendQueue.getInstance(context).meshQueueAllData.containsKey(deviceId)) {
                VLog.d("walkietalkiesdk_VivoMeshTTS", LogFormatter.join(ttl, "a-meshBottomOffline ttl:", ", ") + ReflectUtils.maskAddress(deviceId) + ", deviceName:" + bleBean.getDeviceName() + ", odlnum:" + ((DeviceInfo2) ResendQueue.getInstance(context).meshQueueAllData.get(deviceId)).getSeqNum() + ", newnum:" + bleBean.getSeqNum());
                if (((DeviceInfo2) ResendQueue.getInstance(context).meshQueueAllData.get(deviceId)).getSeqNum() == bleBean.getSeqNum()) {
                    // An existing timer is kept rather than restarted, so the five minutes count
                    // from the first matching repeat, not from the latest one.
                    if (!handler.hasMessages(hashCode)) {
                        DeviceInfo2 queuedBean = (DeviceInfo2) ResendQueue.getInstance(context).meshQueueAllData.get(deviceId);
                        Message message = handler.obtainMessage(hashCode);
                        message.obj = queuedBean;
                        VLog.d("walkietalkiesdk_VivoMeshTTS", "b-meshBottomOffline" + ReflectUtils.maskAddress(deviceId));
                        handler.sendMessageDelayed(message, 300000L);
                    }
                } else if (handler.hasMessages(hashCode)){
                    VLog.d("walkietalkiesdk_VivoMeshTTS", "c-meshBottomOffline" + ReflectUtils.maskAddress(deviceId));
                    handler.removeMessages(hashCode);
                }
            }
        }


        // Every bean replaces its device's pending timeout keyed by deviceId.hashCode, so a device
        // only times out after a full quiet period since its last bean.
        int hashCode = bleBean.getDeviceId().hashCode();
        if (handler.hasMessages(hashCode)) {
            handler.removeMessages(hashCode);
        }
        Message message = handler.obtainMessage(hashCode);
        message.obj = bleBean;
        int currentBroadcastingType = bleBean.getBroadcastingType();

        // With the screen on, type 3 beans time out after 60000 ms and the others after 300000 ms.
        // With the screen off no timer is armed here, after the old one was already removed above,
        // and the bean is only kept in offScreenDevices.
        if (currentBroadcastingType == 3) {
            if (screenOn) {
                this.handler.sendMessageDelayed(message, 60000L);
                this.onScreenDevices.put(hashCode, bleBean);
            } else {
                this.offScreenDevices.put(hashCode, bleBean);
            }
        } else if (screenOn) {
            this.handler.sendMessageDelayed(message, 300000L);
            this.onScreenDevices.put(hashCode, bleBean);
        } else {
            this.offScreenDevices.put(hashCode, bleBean);
        }



        // A type 3 arrival revives an earlier record of the same id: first from
        // callHelpOfflineQueue, otherwise from surroundingDevices if it was stored as type 0. That
        // record is set to state 1 and checkpoint 0 (and ttl -1 in the intercom app), sent to the
        // app and taken out of the resend queue. The offline queue entry itself stays.
        if (broadcastingType == 3) {
            if (callHelpOfflineQueue.containsKey(bleBean.getDeviceId())) {
                DeviceInfo2 encapsulationBleBean = (DeviceInfo2) callHelpOfflineQueue.get(bleBean.getDeviceId());
                if (encapsulationBleBean != null) {
                    encapsulationBleBean.setState(1);
                    if (BtUtils.isIntercomApp(context)) {
                        encapsulationBleBean.setTtl(-1);
                    }
                    encapsulationBleBean.setCheckpoint(0);
                    notifySosOnline(encapsulationBleBean);
                    ResendQueue.getInstance(context).removeFromQueue(bleBean.getDeviceId());
                    VLog.d("walkietalkiesdk_VivoMeshTTS", "callHelpOfflineQueue contains id " + ReflectUtils.maskAddress(bleBean.getDeviceId()) + ", type:" + bleBean.getBroadcastingType());
                } else {
                    VLog.e("walkietalkiesdk_VivoMeshTTS", "encapsulationBleBean data is null");
                }
            } else if (surroundingDevices.containsKey(bleBean.getDeviceId())) {
                DeviceInfo2 encapsulationBleBean = (DeviceInfo2) surroundingDevices.get(bleBean.getDeviceId());
                if (encapsulationBleBean != null) {
                    // 如果之前是普通广播
                    if (encapsulationBleBean.getBroadcastingType() == 0) {
                        VLog.d("walkietalkiesdk_VivoMeshTTS", "surroundingEquipmentQueue contains id " + ReflectUtils.maskAddress(bleBean.getDeviceId()) + ", type:" + bleBean.getBroadcastingType());
                        encapsulationBleBean.setState(1);
                        if (BtUtils.isIntercomApp(context)) {
                            encapsulationBleBean.setTtl(-1);
                        }
                        encapsulationBleBean.setCheckpoint(0);
                        notifySosOnline(encapsulationBleBean);
                        ResendQueue.getInstance(context).removeFromQueue(bleBean.getDeviceId());
                    }
                } else {
                    VLog.e("walkietalkiesdk_VivoMeshTTS", "encapsulationBleBean data is null");
                }
            }
        }

        VLog.d("walkietalkiesdk_VivoMeshTTS", "analyzeDataAndUpdataStatus: mScreenState = " + screenOn + ",id:" + ReflectUtils.maskAddress(bleBean.getDeviceId()) + ", ttl:" + bleBean.getTtl() + ", rssi:" + bleBean.getRssi() + " ,broadcasting type = " + bleBean.getBroadcastingType() + " ver:" + bleBean.getVersion());
        // The seqNum checks allow wrap-around: a new number counts as newer if it is larger, or if
        // the old one is 244 or more and the new one 10 or less. Here a type-0 bean that is not
        // newer than its offline-queue record is only logged. Example: old 100 and new 100 is
        // dropped; old 250 and new 3 passes.
        if (broadcastingType == 0 && callHelpOfflineQueue.containsKey(bleBean.getDeviceId()) && (bleBean.getSeqNum() <= ((DeviceInfo2) callHelpOfflineQueue.get(bleBean.getDeviceId())).getSeqNum()) && (((DeviceInfo2) callHelpOfflineQueue.get(bleBean.getDeviceId())).getSeqNum() < 244 || bleBean.getSeqNum() > 10)) {
            VLog.d("walkietalkiesdk_VivoMeshTTS", "当前设备收到的求救广播的seqnum 小于或者等于求救离线设备队列中的seqnum ：" + ReflectUtils.maskAddress(bleBean.getDeviceId()));
        } else if (TextUtils.equals(CallHelpManager.getInstance(context).getDeviceAddress(), bleBean.getDeviceId())) {
        } else {
            // Beans from this device's own address fall into the empty branch above. A device not
            // yet in surroundingDevices is always stored, relayed with trigger 8 and followed by
            // refreshMesh, whatever its type.
            if (!surroundingDevices.containsKey(bleBean.getDeviceId())) {
                VLog.d("walkietalkiesdk_VivoMeshTTS", "dev not is equally");

                // 上报扫描到的设备信息
                if (bleBean.getBroadcastingType() == 3) {
                    // 上报扫描到的所有呼救设备信息
                    EventReporter eventReporter2 = EventReporter.getSecondaryInstance(context);
                    eventReporter2.reportScan(bleBean);

                    // A new type 3 device is announced online with the bean itself.
                    notifyNearDeviceForHeartbeat(bleBean, 1);
                } else if (bleBean.getBroadcastingType() == 0){
                    reportCallHelpInfo(bleBean);

                    // Only checkpoint 0 beans produce an online heartbeat, sent as a type-3 copy
                    // so the stored bean keeps its own fields.
                    if (bleBean.getCheckpoint() == 0) {
                        notifyNearDeviceForHeartbeat(copyBleBean(bleBean), 1);
                    }

                    notifySosOnline(createEncapsulatedBean(bleBean));

                    // The ttl is decremented only from 1 upward, so 0 stays 0. The stored bean
                    // then carries the reduced count that refreshMesh checks: a bean received with
                    // ttl 1 is stored with 0 and is not queued for relay.
                    if (bleBean.getTtl() >= 1) {
                        bleBean.setTtl(bleBean.getTtl() - 1);
                    }

                    // Fresh data removes any offline record, so the sequence check at the top no
                    // longer applies to this id.
                    removeFromOfflineQueue(bleBean);
                }


                surroundingDevices.put(bleBean.getDeviceId(), bleBean);

                triggerRelay(8, bleBean);

                refreshMesh();
            }
            else{
                // For a known device, the stored bean is compared with the new one before the new
                // one replaces it.
                VLog.d("walkietalkiesdk_VivoMeshTTS", ReflectUtils.maskAddress(bleBean.getDeviceId()) + ": before seqNum = " + ((DeviceInfo2) surroundingDevices.get(bleBean.getDeviceId())).getSeqNum() + " , current seqNum = " + bleBean.getSeqNum());
                if (bleBean.getBroadcastingType() == 0) {
                    if (bleBean.getCheckpoint() == 0) {
                        notifyNearDeviceForHeartbeat(copyBleBean(bleBean), 1);
                    }
                    // In the intercom app, a type-0 bean that is not older than the stored one
                    // goes to the app as it is, before the stricter check below. A repeated seqNum
                    // passes here (old <= new) but is stopped below.
                    if (BtUtils.isIntercomApp(context) && (((DeviceInfo2) surroundingDevices.get(bleBean.getDeviceId())).getSeqNum() <= bleBean.getSeqNum() || (((DeviceInfo2) surroundingDevices.get(bleBean.getDeviceId())).getSeqNum() >= 244 && bleBean.getSeqNum() <= 10))) {
                        notifySosOnline(bleBean);
                    }

                    if (((DeviceInfo2) surroundingDevices.get(bleBean.getDeviceId())).getBroadcastingType() != 3) {
                        // When the stored bean is not type 3, a bean that is not strictly newer
                        // ends processing, so repeats of the same seqNum change nothing further.
                        // Example: stored 7 and new 7 returns; stored 245 and new 2 continues.
                        if (((DeviceInfo2) surroundingDevices.get(bleBean.getDeviceId())).getSeqNum() >= bleBean.getSeqNum() && (((DeviceInfo2) surroundingDevices.get(bleBean.getDeviceId())).getSeqNum() < 244 || bleBean.getSeqNum() > 10)) {
                            return;
                        }


                        reportCallHelpInfo(bleBean);
                        String logPrefix = "dev is equally new old seq num dissimilarity:";
                        String devAddr2 = ReflectUtils.maskAddress(bleBean.getDeviceId());
                        VLog.d("walkietalkiesdk_VivoMeshTTS", logPrefix + (devAddr2 + ", " + ((DeviceInfo2) surroundingDevices.get(bleBean.getDeviceId())).getSeqNum() + ", " + bleBean.getSeqNum() + ", " + bleBean.getTtl()));
                        notifySosOnline(createEncapsulatedBean(bleBean));

                        if (bleBean.getTtl() >= 1) {
                            bleBean.setTtl(bleBean.getTtl() - 1);
                        }

                        // A changed payload is stored, relayed with trigger 9 and pushed into the
                        // mesh.
                        if (!Arrays.equals(((DeviceInfo2) surroundingDevices.get(bleBean.getDeviceId())).getData(), bleBean.getData())) {
                            surroundingDevices.put(bleBean.getDeviceId(), bleBean);

                            triggerRelay(9, bleBean);

                            refreshMesh();
                            VLog.d("walkietalkiesdk_VivoMeshTTS", "call help change setMesh");
                        } else {
                            // An unchanged payload only checks for a screen change, and this must
                            // run before the put because relayScreenChange compares the stored
                            // screen status with the new one.
                            relayScreenChange(bleBean);

                            surroundingDevices.put(bleBean.getDeviceId(), bleBean);
                        }
                        removeFromOfflineQueue(bleBean);
                        return;
                    } else {
                        // 之前为呼救广播，现为普通广播
                        reportCallHelpInfo(bleBean);
                        // A switch from a stored type 3 to type 0 skips the sequence check, and
                        // the bean itself rather than a snapshot goes to the app.
                        notifySosOnline(bleBean);

                        if (bleBean.getTtl() >= 1) {
                            bleBean.setTtl(bleBean.getTtl() - 1);
                        }

                        removeFromOfflineQueue(bleBean);
                        surroundingDevices.put(bleBean.getDeviceId(), bleBean);
                        refreshMesh();
                    }
                } else if (bleBean.getBroadcastingType() == 3) {
                    // A type 3 bean for a known device is accepted in the intercom app, when its
                    // seqNum is newer (strictly, or wrapped from 244 or more to 10 or less), or
                    // when the stored bean was type 0; otherwise it is ignored. relayScreenChange
                    // again runs before the stored bean is replaced.
                    if (BtUtils.isIntercomApp(context) || ((DeviceInfo2) surroundingDevices.get(bleBean.getDeviceId())).getSeqNum() < bleBean.getSeqNum() || (((DeviceInfo2) surroundingDevices.get(bleBean.getDeviceId())).getSeqNum() >= 244 && bleBean.getSeqNum() <= 10) || ((DeviceInfo2) surroundingDevices.get(bleBean.getDeviceId())).getBroadcastingType() == 0) {
                        relayScreenChange(bleBean);

                        // 上报扫描到的设备信息
                        EventReporter eventReporter2 = EventReporter.getSecondaryInstance(context);
                        eventReporter2.reportScan(bleBean);

                        surroundingDevices.put(bleBean.getDeviceId(), bleBean);
                        notifyNearDeviceForHeartbeat(bleBean, 1);
                    }
                }
            }
        }
    }

    /**
     * The app call runs later on the IntercomImpl executor and reads the bean at that time, so
     * changes made to it in between are what the app sees. An offline report (n 0) goes to
     * EventReporter even when the app could not be told.
     */
    public final void notifyNearDeviceForHeartbeat(final DeviceInfo2 deviceInfo, final int n) {
        if (deviceInfo == null) {
            VLog.d("walkietalkiesdk_VivoMeshTTS", "notifyAppNearDeviceForHeartbeat dev info is null");
            return;
        }
        if (this.bleManager != null && IntercomImpl.getInstance().executor != null) {
            // The heartbeat (n: 1 online, 0 offline) goes to the app as a nearby device.
            IntercomImpl.getInstance().executor.submit(() -> {
                String mac = deviceInfo.getMacAddress();
                // An id that is not a valid Bluetooth address yields a null device, but the raw
                // string is still passed as the mac.
                android.bluetooth.BluetoothDevice device = android.bluetooth.BluetoothAdapter.checkBluetoothAddress(mac)
                        ? android.bluetooth.BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac) : null;
                // The relay flag becomes true only for the value 1.
                this.bleManager.scanNearbyDevice(device, deviceInfo.getRole(), deviceInfo.getRelayFlag() == 1, mac,
                        deviceInfo.getDeviceName(), deviceInfo.getPower(), deviceInfo.getLatitude(), deviceInfo.getLongitude(),
                        deviceInfo.getUpTime(), deviceInfo.getDevicesType(), n, deviceInfo.getRssi(),
                        deviceInfo.getIntercomStatus(), deviceInfo.getAdvData());
            });
        }
        else {
            androidx.preference.CommonCalls.logValue(n, "notifyAppNearDeviceForHeartbeat error onlineStatus = ", "walkietalkiesdk_VivoMeshTTS");
        }
        if (n == 0) {
            EventReporter.getSecondaryInstance(context).reportDeviceOffLine(deviceInfo);
        }
    }

    /**
     * Walks every stored device and puts each type-0 bean with an rssi magnitude above the relay
     * threshold and a ttl above 0 into both meshQueue and meshQueueAllData under its id. Type-0
     * beans at or below the threshold are taken out of the resend queue instead, and other types
     * are only logged. If ResendQueue then allows a mesh send, one is started with the whole
     * meshQueue.
     */
    public final void refreshMesh() {
        ConcurrentHashMap mBleManager = this.surroundingDevices;

        for (Map.Entry entry : (Set<Map.Entry>) mBleManager.entrySet()) {
            DeviceInfo2 bleBean = (DeviceInfo2) entry.getValue();
            if (bleBean == null) {
                VLog.d("walkietalkiesdk_VivoMeshTTS", "set mesh get value error,bean is null");
            } else {
                int b = bleBean.getBroadcastingType();
                if (b == 0) {
                    if (Math.abs(bleBean.getRssi()) > ParameterConfig.getInstance(context).getRelayAdvRssiThreshold()) {
                        String defalut = "rssi greater than default value id:";
                        String devAddr = ReflectUtils.maskAddress(bleBean.getDeviceId());
                        VLog.d("walkietalkiesdk_VivoMeshTTS", defalut + (devAddr + ", ttl:" + bleBean.getTtl() + ", " + bleBean.getBroadcastingType() + ", rssi: " + bleBean.getRssi()));
                    } else {
                        String less = "rssi less than default value id:";
                        String maskedId = ReflectUtils.maskAddress(bleBean.getDeviceId());
                        VLog.d("walkietalkiesdk_VivoMeshTTS", less + (maskedId + ", ttl:" + bleBean.getTtl() + ", " + bleBean.getBroadcastingType() + ", rssi: " + bleBean.getRssi()));
                        ResendQueue.getInstance(context).removeFromQueue(bleBean.getDeviceId());
                        continue;
                    }
                    int ttlNum = bleBean.getTtl();
                    androidx.preference.CommonCalls.logValue(ttlNum, "ttlNum:", "walkietalkiesdk_VivoMeshTTS");
                    // The ttl here is the value after analyzeDeviceData's decrement, so ttl 2 is
                    // queued and ttl 0 is not; a record revived with ttl -1 is never queued.
                    if (ttlNum > 0) {
                        ResendQueue resendQueue = ResendQueue.getInstance(context);
                        String key = bleBean.getDeviceId();
                        resendQueue.meshQueue.put(key, bleBean);
                        resendQueue.meshQueueAllData.put(key, bleBean);
                    }
                } else {
                    String cachePrefix = "cache id:";
                    String maskedId = ReflectUtils.maskAddress(bleBean.getDeviceId());
                    VLog.d("walkietalkiesdk_VivoMeshTTS", cachePrefix + (maskedId + ", ttl:" + bleBean.getTtl() + ", broadcastingType:" + b));
                }
            }
        }
        final ResendQueue resendQueue = ResendQueue.getInstance(context);
        final HashMap meshQueue = resendQueue.meshQueue;
        if (resendQueue.isMeshSendAllowed(meshQueue)) {
            // The send time is recorded first, and the alarm is cancelled and rearmed so the next
            // alarm falls one relay delta after this send.
            resendQueue.lastMeshSentTime = SystemClock.elapsedRealtime();
            MeshManager meshManager = MeshManager.getInstance(resendQueue.context);
            if (meshManager.alarmIntent != null) {
                meshManager.alarmManager.cancel(meshManager.alarmIntent);
            }
            meshManager.scheduleAlarm();
            // The send and overflow queues are emptied, so the mesh send starts from empty ones.
            resendQueue.sendQueue.clear();
            resendQueue.overflowQueue.clear();
            String tag = "walkietalkiesdk_VivoResendQueue";
            String startMessage = "startMeshBroadcast";
            VLog.d(tag, startMessage);
            resendQueue.sendMeshBroadcasts(meshQueue);

            // Runs the follow-up task on the resend queue 10 seconds after the mesh broadcast
            // starts.
            // A resend is scheduled only when the relay queue is null or empty then.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                HashMap relay = resendQueue.relayQueue;
                if (relay != null && relay.size() > 0) {
                    VLog.d("walkietalkiesdk_VivoResendQueue", "resend yes");
                } else {
                    resendQueue.scheduleResend(resendQueue.relayQueue);
                }
            }, 10000L);
        }
    }

    /**
     * Scans the values instead of using the key and matches on each bean's own id; an empty dev or
     * no match returns null.
     */
    public final DeviceInfo2 getSurroundingDevice(String dev) {
        ConcurrentHashMap surroundingDevices = this.surroundingDevices;
        for (Map.Entry entry : (Set<Map.Entry>) surroundingDevices.entrySet()) {
            DeviceInfo2 bleBean = (DeviceInfo2) entry.getValue();
            if (bleBean == null) {
                VLog.d("walkietalkiesdk_VivoMeshTTS", "get surrounding connected device error,bean is null");
            } else if (!TextUtils.isEmpty(dev) && !TextUtils.isEmpty(bleBean.getDeviceId()) && TextUtils.equals(dev, bleBean.getDeviceId())) {
                return bleBean;
            }
        }
        return null;

    }


    /**
     * Re-analyzes a bean only if its id is not already stored, so a null bean or a known one is
     * ignored and the stored scan data is not replaced.
     */
    public final void updateDisconnectedDevice(DeviceInfo2 bleBean) {
        VLog.d("walkietalkiesdk_VivoMeshTTS", "disconnectUpdateDeviceStatus start ");
        if (bleBean == null || this.surroundingDevices.containsKey(bleBean.getDeviceId())) {
            VLog.d("walkietalkiesdk_VivoMeshTTS", "disconnectUpdateDeviceStatus not update ");
        } else {
            analyzeDeviceData(bleBean);
        }
    }


    /**
     * Drops one stored device and tells the app it is offline. Type 3 also has its timeout
     * cancelled, type 0 is reported through a type-3 copy, and any other type stays stored. dev
     * must be non-null for the ConcurrentHashMap lookup.
     */
    public final void removeDeviceFromSurrounding(String dev) {
        DeviceInfo2 deviceInfo;
        String devLog = ReflectUtils.maskAddress(dev);
        ConcurrentHashMap mSurround = this.surroundingDevices;
        String tag = "walkietalkiesdk_VivoMeshTTS";
        String devPrefix = "removeDeviceFromSurroundingEquipment dev = ";
        String surroundPrefix = " ,mSurround = ";
        VLog.d(tag, devPrefix + devLog + surroundPrefix + mSurround);
        if (mSurround != null && (deviceInfo = (DeviceInfo2)mSurround.get(dev)) != null) {
            String typePrefix = "removeDeviceFromSurroundingEquipment broadcastingType = ";
            VLog.d(tag, typePrefix + deviceInfo.getBroadcastingType());
            if (deviceInfo.getBroadcastingType() == 3) {
                int hashCode = deviceInfo.getDeviceId().hashCode();
                if (this.handler.hasMessages(hashCode)) {
                    this.handler.removeMessages(hashCode);
                }
                notifyNearDeviceForHeartbeat(deviceInfo, 0);
                mSurround.remove(dev);
                VLog.d(tag, "removeDeviceFromSurroundingEquipment remove " + dev);
            } else {
                int type = deviceInfo.getBroadcastingType();
                if (type == 0) {
                    notifyNearDeviceForHeartbeat(copyBleBean(deviceInfo), 0);
                    surroundingDevices.remove(dev);
                    String removePrefix = "removeDeviceFromSurroundingEquipment remove ";
                    VLog.d(tag, removePrefix + dev);
                }
            }
        }
    }

    /**
     * Resets all tracking state: queues, every pending per-device timer, screen maps, the mesh
     * state (back to -1) and the relay alarm.
     */
    public final void clearDevices() {
        this.callHelpOfflineQueue.clear();
        // Passing null removes every pending message, so both the plain-id timeouts and the
        // id-plus-9 relay timers are dropped.
        this.handler.removeCallbacksAndMessages(null);
        this.surroundingDevices.clear();
        this.meshState = -1;
        this.onScreenDevices.clear();
        this.offScreenDevices.clear();
        this.lastSeenTimes.clear();
        // Cancelling and clearing the intent makes the next scheduleAlarm create a new
        // PendingIntent; alarmReceiver stays registered.
        PendingIntent pendingIntent = this.alarmIntent;
        if (pendingIntent != null) {
            pendingIntent.cancel();
            this.alarmIntent = null;
        }
    }

    /**
     * Arms one exact alarm, allowed while idle, at wall-clock now plus the configured relay delta,
     * and registers alarmReceiver the first time. Any exception is logged and swallowed, so after
     * a failed arm alarmReceiverRegistered stays false if registration was not reached.
     */
    public final void scheduleAlarm() {
        VLog.d("walkietalkiesdk_VivoMeshTTS", "start schedule alarm");
        // The constructor already sets alarmManager; this only restores it when the field has been
        // cleared.
        if (this.alarmManager == null) {
            this.alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
        }
        final String alarmAction = "";
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(alarmAction);
        final Intent intent = new Intent(alarmAction);
        try {
            if (this.alarmIntent == null) {
                // The PendingIntent is reused until clearDevices cancels it, which lets cancel() in
                // refreshMesh and clearDevices target it.
                this.alarmIntent = PendingIntent.getBroadcast(this.context, 0, intent, 335544320);
            }
            // Setting an alarm for the same PendingIntent replaces its earlier time, so repeated
            // calls keep a single pending alarm.
            this.alarmManager.setExactAndAllowWhileIdle(0, System.currentTimeMillis() + ParameterConfig.getInstance(this.context).getRelayAdvDelta(), this.alarmIntent);
            if (!this.alarmReceiverRegistered) {
                this.context.registerReceiver(this.alarmReceiver, intentFilter,4);
                this.alarmReceiverRegistered = true;
            }
        } catch (final Exception ex) {
            VLog.d("walkietalkiesdk_VivoMeshTTS", "scheduleAlarm :" + ex.getMessage());
        }
    }


    /**
     * Queues a SosStatusNotifier with flag 0 on the IntercomImpl executor; handleOfflineMessage
     * uses the same notifier with flag 1 for timeouts. Nothing is sent when bleManager or the
     * executor is null, and a null bean is only logged.
     */
    public final void notifySosOnline(DeviceInfo2 bleBean) {
        if (bleBean == null) {
            VLog.d("walkietalkiesdk_VivoMeshTTS", "notify app sos online error,analyzingBleBean is null");
            return;
        }
        if (this.bleManager != null) {
            if (IntercomImpl.getInstance().executor != null) {
                IntercomImpl.getInstance().executor.submit(new SosStatusNotifier(this, bleBean, 0));
            }

        }
        BtUtils.isIntercomApp(context);
    }

    /**
     * Changes the bean in place by stamping its receive time, advertising length and duration,
     * then reports it as an A841|10003 event and as a scan.
     */
    public final void reportCallHelpInfo(DeviceInfo2 BleBean) {
        // The same now feeds the receive time and the duration. The duration is absolute, so a
        // start time 2000 ms ahead of the local clock still gives 2000.
        long currentTimeMillis = System.currentTimeMillis();
        BleBean.setReceiveTime(currentTimeMillis);
        BleBean.setBroadcastLength(BtUtils.getAdvDataLength(BleBean.getName(), BleBean.getData(), BleBean.getBroadcastingType()));

        // 当前时间与开始时间的差值
        BleBean.setDuration(Math.abs(currentTimeMillis - BleBean.getStartTime()));
        EventReporter eventReporter = EventReporter.getInstance(this.context);
        final HashMap<String, String> map = new HashMap<>();
        DeviceInfo2 connectedDevice = CallHelpManager.getInstance(eventReporter.context).currentSession;
        map.put("mac", ReflectUtils.maskAddress(CallHelpManager.getInstance(eventReporter.context).getDeviceAddress()));
        map.put("other_name", BleBean.getName());
        map.put("bro_type", String.valueOf(BleBean.getBroadcastingType()));
        map.put("hdm", String.valueOf(CallHelpManager.getInstance(eventReporter.context).appScreenStatus));
        map.put("other_hdm", String.valueOf(BleBean.getScreenStatus()));
        map.put("other_type", String.valueOf(BleBean.getType()));
        map.put("state", String.valueOf(BleBean.getState()));
        map.put("other_mac", ReflectUtils.maskAddress(BleBean.getDeviceId()));
        map.put("distance", String.valueOf(CallHelpManager.getDistance(eventReporter.context, BleBean.getLatitude(), BleBean.getLongitude())));
        map.put("TTL", String.valueOf(BleBean.getTtl()));
        map.put("other_start_time", String.valueOf(BleBean.getStartTime()));
        map.put("other_power", String.valueOf(BleBean.getPower()));
        map.put("other_devices_type", BleBean.getDevicesType());
        // Any checkpoint other than 1, including 0, is reported as "2".
        if (BleBean.getCheckpoint() == 1) {
            map.put("checkpoint_is", "1");
        } else {
            map.put("checkpoint_is", "2");
        }
        // The own name and types are added only when a session exists, while mac always comes from
        // the device address.
        if (connectedDevice != null) {
            map.put("name", connectedDevice.getName());
            map.put("type", String.valueOf(connectedDevice.getType()));
            map.put("devices_type", connectedDevice.getDevicesType());
        }
        map.put("bro_len", String.valueOf(BleBean.getBroadcastLength()));
        map.put("SDK", String.valueOf(BleBean.getVersion()));
        map.put("get_time", String.valueOf(BleBean.getReceiveTime()));
        map.put("duration", String.valueOf(BleBean.getDuration()));
        final String logPrefix = "receiveDeviceCallHelpInfo ";
        VLog.d("walkietalkiesdk_VivoBroadcastEvent", logPrefix + map);
        PreferenceStore.getContextInstance(eventReporter.context).reportSingleEvent("A841|10003", 0L, map);
        EventReporter.getSecondaryInstance(this.context).reportScan(BleBean);
    }

    /**
     * Does nothing for ids that are not in the offline queue; the bean must be non-null.
     */
    public final void removeFromOfflineQueue(DeviceInfo2 BleBean) {
        if (this.callHelpOfflineQueue.containsKey(BleBean.getDeviceId())) {
            String logPrefix = "removeCallHelpOfflineQueueInDevice:";
            String maskedId = ReflectUtils.maskAddress(BleBean.getDeviceId());
            VLog.d("walkietalkiesdk_VivoMeshTTS", logPrefix + maskedId);
            this.callHelpOfflineQueue.remove(BleBean.getDeviceId());
        }
    }


    /**
     * Triggers one refreshMesh when a stored neighbour's screen status goes from 0 or 1 to 2, and
     * ignores this device's own address. It must be called before the new bean is stored, since it
     * compares against the stored entry. Example: stored 1 and new 2 restarts the mesh; stored 2
     * and new 2 does not.
     */
    public final void relayScreenChange(DeviceInfo2 bleBean) {
        if (bleBean == null) {
            VLog.d("walkietalkiesdk_VivoMeshTTS", "set implement error,analyzingBleBean is null");
            return;
        }

        if (TextUtils.equals(CallHelpManager.getInstance(context).getDeviceAddress(), bleBean.getDeviceId())) {
            VLog.d("walkietalkiesdk_VivoMeshTTS", "this dev screen changes, no relay operation performed");
            return;
        }
        for (Map.Entry entry : (Set<Map.Entry>) surroundingDevices.entrySet()) {

            String key = (String)entry.getKey();
            DeviceInfo2 bleBean2 = (DeviceInfo2) entry.getValue();

            // Only the entry whose key equals the bean's id can match, and only for a change into
            // status 2.
            if (TextUtils.equals(key, bleBean.getDeviceId()) && (bleBean2.getScreenStatus() == 0 && bleBean.getScreenStatus() == 2 || bleBean2.getScreenStatus() == 1 && bleBean.getScreenStatus() == 2)) {
                needsMeshRestart = true;
                VLog.d("walkietalkiesdk_VivoMeshTTS", "There are devs around that have changed from off screen to on screen Front desk devs");

            }
        }


        if (needsMeshRestart) {
            refreshMesh();
            VLog.d("walkietalkiesdk_VivoMeshTTS", "start mesh");
            needsMeshRestart = false;
        }

    }

    /** A neighbour not heard for its timeout (what: its on-screen key, obj: its bean) goes offline. */
    public final void handleOfflineMessage(Message message) {
        DeviceInfo2 deviceInfo = (DeviceInfo2) message.obj;
        MeshManager meshManager = this;
        // onScreenDevices is keyed like the plain-id timer, so this removes that device's entry
        // when its timeout fires.
        meshManager.onScreenDevices.remove(message.what);
        if (deviceInfo != null) {
            VLog.d("walkietalkiesdk_VivoMeshTTS", "remove analyzingBleBean = " + deviceInfo.getName() + " ," + ReflectUtils.maskAddress(deviceInfo.getAddress()) + " ," + deviceInfo.getUserName());
            // A bean carrying this adapter's own address is not dropped.
            if (!TextUtils.equals(BluetoothAdapter.getDefaultAdapter().getAddress(), deviceInfo.getAddress())) {
                meshManager.surroundingDevices.remove(deviceInfo.getAddress());
                VLog.d("walkietalkiesdk_VivoMeshTTS", "dev off line mGattDeviceBean : " + meshManager.stateStore.deviceBean);
                ConnectState connectState = meshManager.stateStore.deviceBean;
                // A timed-out device that is the connected GATT device is only parked on
                // stateStore as offlineBean, with no drop time, heartbeat or offline record.
                if (connectState != null && connectState.connected && TextUtils.equals(deviceInfo.getAddress(), (String) meshManager.stateStore.deviceBean.address)) {
                    meshManager.stateStore.deviceBean.offlineBean = deviceInfo;
                } else {
                    // This timestamp lets analyzeDeviceData report the device if it comes back
                    // within five minutes.
                    meshManager.lastSeenTimes.put(deviceInfo.getAddress(), Long.valueOf(SystemClock.elapsedRealtime()));
                    // Devices whose getType is 3 only get an offline heartbeat. All others are
                    // also kept in callHelpOfflineQueue, which blocks their older sequence numbers
                    // and is revived when the same id sends type 3.
                    if (deviceInfo.getType() == 3) {
                        meshManager.notifyNearDeviceForHeartbeat(deviceInfo, 0);
                    } else {
                        meshManager.callHelpOfflineQueue.put(deviceInfo.getAddress(), deviceInfo);
                        // Status 0 sends an offline heartbeat through a type-3 copy; any other
                        // status stops this device's mesh advertising instead.
                        if (deviceInfo.getStatus() == 0) {
                            meshManager.notifyNearDeviceForHeartbeat(MeshManager.copyBleBean(deviceInfo), 0);
                        } else {
                            BluetoothAdvertiser.getInstance(meshManager.context).stopMeshAdvertising(deviceInfo.getAddress());
                        }
                        if (meshManager.bleManager != null && IntercomImpl.getInstance().executor != null) {
                            // Flag 1 marks the timeout in the SOS notifier, matching the flag 0
                            // that notifySosOnline sends for updates.
                            IntercomImpl.getInstance().executor.submit(new SosStatusNotifier(meshManager, deviceInfo, 1));
                        }
                        Context context = meshManager.context;
                        EventReporter.getSecondaryInstance(context).reportDeviceOffLine(deviceInfo);
                        BtUtils.isIntercomApp(context);
                        ResendQueue.getInstance(meshManager.context).removeFromQueue(deviceInfo.getAddress());
                    }
                }
            }
        } else {
            VLog.d("walkietalkiesdk_VivoMeshTTS", "error,analyzingBleBean is null : ");
        }
    }
}
