/*
 * Keeps one process-wide call-help (SOS) session and builds the messages that are advertised for
 * it. startCallHelp fills in a call-help DeviceInfo2 and gives it a persisted sequence number. It
 * passes screen-status changes to BleConnectionManager and MeshManager, and reports session start
 * and stop events. It then stores the message as currentSession and re-arms a four-minute resend
 * alarm, which reaches AlarmReceiver through the "resend_call_help_info" broadcast.
 * buildConnectBleRequest either refreshes the current call-help stop message or builds a heartbeat
 * with its own sequence counter. currentSession is shared state: it is read by getDistance,
 * getDeviceAddress, getUserName and the main-looper handler's no-device report.
 */
package walkietalkie.bluetooth.gatt;

import java.util.concurrent.ConcurrentHashMap;
import android.os.Message;
import android.os.Handler;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.vivo.walkietalkie.biz_common.bluetooth.BleCallback;
import com.vivo.walkietalkiesdk.bean.DeviceInfo2;
import com.vivo.walkietalkiesdk.receiver.AlarmReceiver;

import comm.bluetooth.BluetoothStateManager;
import comm.bluetooth.WifiStateManager;
import trace.EventReporter;
import app.util2.ReflectUtils;

import java.util.ArrayList;
import java.util.HashMap;

import vivo.util.VLog;

public final class CallHelpManager {
    private static final String TAG = "walkietalkiesdk_VivoAppStatusMaintenance";

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance. sLock guards only that creation.
     */
    public static volatile CallHelpManager sInstance;
    public static final Object sLock = new Object();

    /**
     * Context from whichever caller first created the singleton. Contexts passed to later
     * getInstance calls are ignored.
     */
    public final Context context;
    public final BluetoothAdapter bluetoothAdapter;
    public final BleConnectionManager userSelection;
    public final MeshManager appStatus;
    public final String bluetoothAddress;
    public final BluetoothAdvertiser advertisingManager;
    public final AlarmReceiver callHelpReceiver;
    /**
     * Guards against registering callHelpReceiver more than once. It is set only after
     * registerReceiver returns.
     */
    private boolean callHelpReceiverRegistered;
    public BleCallback bleClient;
    /**
     * Last message built by startCallHelp or buildConnectBleRequest. It is null until one of them
     * runs, which makes getDistance return -1 and getUserName return an empty string.
     */
    public DeviceInfo2 currentSession;

    /**
     * Fetched on the first startCallHelp call. stopScheduleAlarm cancels through it only after
     * alarmIntent exists.
     */
    public AlarmManager alarmManager;
    public PendingIntent alarmIntent;

    public boolean isAdvertising = false;
    public boolean isScanning = false;
    public boolean isConnected = false;
    public String sosStartLatitude;
    public String power;
    /**
     * appScreenStatus holds the previous screen status. It is compared with each new value so that
     * acceleration starts only on a change into status 2.
     */
    public int lastScreenStatus = -1;
    public String sosStartLongitude;
    public int appScreenStatus;
    public int broadcastAccelerateState = -1;
    public int scanAccelerateState = -1;
    // Set while the call-help alarm resends, so a resend is not taken for a new SOS
    public boolean alarmTriggered = false;
    // Set when the intercom is exited, cleared when its scan starts again
    public boolean intercomOff = false;
    // When the communication scan started, for the discovered-devices report
    public long scanStartTime = 0;
    /**
     * Zero means no SOS start has been recorded. The first start message sets it and a stop report
     * resets it to zero.
     */
    public long sosStartTime = 0;
    public long sosEndTime = 0;
    public long sosDuration = 0;
    public long heartbeatTime = 0;
    // 1028: the device saw nobody for a whole scan; with no device heard, the failure is reported.
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            if (message.what != 1028) {
                VLog.d("walkietalkiesdk_VivoAppStatusMaintenance", "default:" + message.what);
            } else if (advertisingManager == null) {
                VLog.d("walkietalkiesdk_VivoAppStatusMaintenance", "mVivoBluetoothParsingPackaging is null" + message.what);
            } else {
                ConcurrentHashMap<String, DeviceInfo2> receivedBeans = BluetoothAdvertiser.receivedBeans;
                VLog.d("walkietalkiesdk_VivoAppStatusMaintenance", "can't scan the device all the time scannedDevicesQueue size:" + receivedBeans.size());
                // The report is sent only when BluetoothAdvertiser's static receivedBeans map is
                // empty and a session exists. With one or more devices heard, or no session,
                // nothing is reported.
                if (receivedBeans.size() == 0 && currentSession != null) {
                    EventReporter.getSecondaryInstance(context).reportBroadcastOrScanFailure(currentSession);
                }
            }
        }
    };
    /**
     * elapsedRealtime of the last connect request. Zero disables the one-minute reuse path in
     * buildConnectBleRequest.
     */
    public long lastConnectBleTime = 0;
    /**
     * Wall-clock millisecond strings collected by logInterface. Each list is flushed as one report
     * once it holds 11 entries.
     */
    public final ArrayList sosSendTimes = new ArrayList();
    public final ArrayList connectBleTimes = new ArrayList();
    /**
     * True once the resend alarm is armed. stopScheduleAlarm cancels the alarm only while this
     * flag is true, and always clears it.
     */
    public boolean alarmScheduled = false;
    public boolean sosFlagSent = false;


    /**
     * The Bluetooth address is read once here. getDeviceAddress later falls back to the session's
     * mac when the adapter is null or this address is empty.
     */
    public CallHelpManager(Context context) {
        this.context = context;
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        userSelection = BleConnectionManager.getInstance(context);
        appStatus = MeshManager.getInstance(context);
        bluetoothAddress = bluetoothAdapter.getAddress();
        advertisingManager = BluetoothAdvertiser.getInstance(context);
        callHelpReceiver = new AlarmReceiver();
    }

    public static CallHelpManager getInstance(Context contextImpl) {
        if (sInstance == null) {
            synchronized (sLock) {
                if (sInstance == null) {
                    sInstance = new CallHelpManager(contextImpl);
                    return sInstance;
                }
            }
        }
        return sInstance;
    }


    /**
     * Builds a call-help message of message type 0. Action 0 records and reports a session start,
     * action 1 reports the stop with start position, times and duration, and any other action
     * skips reporting. The sosStartTime parameter shadows the field, so only this.sosStartTime
     * refers to the session start.
     */
    public final DeviceInfo2 startCallHelp(int action, long eventTimestamp, int reason, String mac, String name,
                              String power, String latitude, String longitude, long sosStartTime, String data,
                              int screenStatus, int callType, byte[] serviceData) {
        DeviceInfo2 info = new DeviceInfo2();
        info.setReason(reason);
        info.setMac(mac);
        info.setName(name);
        info.setPower(power);
        info.setLatitude(latitude);
        info.setLongitude(longitude);
        info.setData(data);
        info.setDeviceType(data);
        info.setServiceData(serviceData);
        info.setMessageType(0);
        info.setTimestamp(eventTimestamp);
        info.setVersion(0);
        ParameterConfig config = ParameterConfig.getInstance(context);
        info.setTtl(config.getTtl());
        info.setReferenceTime(sosStartTime);
        // The offset is truncated to int. For example, an event at 1,000,500 ms with a reference
        // of 1,000,000 ms gives 500. A gap over Integer.MAX_VALUE ms (about 24.8 days) would
        // overflow.
        info.setTimeOffset((int) (eventTimestamp - sosStartTime));
        info.setScreenStatus(screenStatus);
        info.setCallType(callType);
        PreferenceStore preferenceStore = PreferenceStore.getInstance(context);
        int seqNum = ((SharedPreferences) preferenceStore.resultHolder).getInt("sos_last_time_seqnum", 0);
        // Sequence numbers wrap around after 255
        if (seqNum > 254) {
            seqNum = 0;
        }
        // A stored 254 gives 255. A stored 255 is reset to 0 and gives 1, so every number sent
        // here lies in 1..255.
        int seqNum1 = seqNum + 1;
        info.setSeqNum(seqNum1);
        VLog.d(TAG, "sos seq num：" + seqNum);
        info.setAction(action);
        info.setAddressType(3);
        // Region is 1 when the property reads "yes" and 2 when it reads "no", ignoring case. Any
        // other value, including the empty default, leaves 0.
        String isOverseas = BtUtils.getSystemProperty("ro.vivo.product.overseas", "");
        info.setRegion(0);
        if ("yes".equalsIgnoreCase(isOverseas)) {
            info.setRegion(1);
        } else if ("no".equalsIgnoreCase(isOverseas)) {
            info.setRegion(2);
        }
        BleConnectionManager manager = this.userSelection;
        VLog.d("walkietalkiesdk_VivoUserSelection", "getOppositeEndDevicesType: " + manager.deviceType);
        info.setOppositeDeviceType(manager.deviceType);
        PreferenceStore preferenceStore1 = PreferenceStore.getInstance(context);
        // The incremented number is saved with apply(), which writes asynchronously. The next
        // message reads the stored value to continue the sequence.
        SharedPreferences.Editor editor = (SharedPreferences.Editor) preferenceStore1.reportCallback;
        editor.putInt("sos_last_time_seqnum", seqNum1);
        editor.apply();
        // This test must run before appScreenStatus is overwritten below. Acceleration starts only
        // when the status changes into 2, a BleCallback is set, and isDataTransmissionIdle holds.
        if (this.appScreenStatus != 2 && screenStatus == 2 && this.bleClient != null && isDataTransmissionIdle()) {
            VLog.d(TAG, "getSendSoSData mAppScreenStatus:" + this.appScreenStatus + ", screenStatus:" + screenStatus);
            this.bleClient.scanAndBroadcastAccelerationStatus();
        }
        this.appScreenStatus = screenStatus;
        manager.onScreenStatusChanged(screenStatus);
        MeshManager statusManager = this.appStatus;
        // MeshManager keeps its own copy of the screen status. refreshMesh runs only when that
        // copy changes into 2, so it runs before the copy is updated.
        if (statusManager.screenStatus != screenStatus && screenStatus == 2) {
            statusManager.refreshMesh();
        }
        statusManager.screenStatus = screenStatus;
        if (info.getAction() == 0) {
            long startTime = this.sosStartTime;
            // Only the first start message of a session is recorded and reported
            if (startTime == 0 && startTime == 0) {
                this.sosStartTime = System.currentTimeMillis();
                // sosStartLatitude and sosStartLongitude hold the info's latitude and longitude. These are
                // later copied back as the start position used for the reported distance.
                this.sosStartLatitude = info.getLatitude();
                this.sosStartLongitude = info.getLongitude();
                this.power = info.getPower();
                info.setBroadcastLength(BtUtils.getAdvDataLength(info.getName(), info.getServiceData(), info.getMessageType()));
                EventReporter eventReporter = EventReporter.getInstance(context);
                HashMap map = new HashMap<>();
                Context reporterContext = eventReporter.context;
                // The reported mac comes from getDeviceAddress and is masked before it is logged
                // or sent.
                map.put("mac", ReflectUtils.maskAddress(getInstance(reporterContext).getDeviceAddress()));
                map.put("name", info.getName());
                map.put("start_time", String.valueOf(info.getTimestamp()));
                map.put("power", info.getPower());
                map.put("bro_len", String.valueOf(info.getBroadcastLength()));
                map.put("devices_type", info.getDeviceType());
                VLog.d("walkietalkiesdk_VivoBroadcastEvent", "sendSos " + map);
                PreferenceStore.getContextInstance(reporterContext).reportSingleEvent("A841|10016", 0L, map);
            }
        } else if (info.getAction() == 1) {
            // Duration is the stop time minus the recorded start. For example, a start at 10,000
            // ms and a stop at 70,000 ms give 60,000. With no recorded start the start is 0, so
            // the duration equals the raw stop time.
            this.sosEndTime = System.currentTimeMillis();
            info.setStartLatitude(this.sosStartLatitude);
            info.setStartLongitude(this.sosStartLongitude);
            info.setStartTime(this.sosStartTime);
            info.setStartPower(this.power);
            this.sosDuration = this.sosEndTime - this.sosStartTime;
            info.setEndTime(this.sosEndTime);
            info.setDuration(this.sosDuration);
            info.setBroadcastLength(BtUtils.getAdvDataLength(info.getName(), info.getServiceData(), info.getMessageType()));
            EventReporter eventReporter = EventReporter.getInstance(context);
            HashMap map = new HashMap<>();
            map.put("mac", ReflectUtils.maskAddress(info.getMac()));
            map.put("name", info.getName());
            String startLatitude = info.getStartLatitude();
            String startLongitude = info.getStartLongitude();
            Context reporterContext = eventReporter.context;
            // currentSession must be set before getDistance runs, because getDistance measures
            // from currentSession's latitude and longitude. Here that is this stop message's
            // position, measured to the recorded start position.
            this.currentSession = info;
            map.put("distance", String.valueOf(CallHelpManager.getDistance(reporterContext, startLatitude, startLongitude)));
            map.put("start_time", String.valueOf(info.getStartTime()));
            map.put("end_time", String.valueOf(info.getEndTime()));
            map.put("duration", String.valueOf(info.getDuration()));
            map.put("start_ower", info.getStartPower());
            map.put("end_ower", info.getPower());
            map.put("bro_len", String.valueOf(info.getBroadcastLength()));
            map.put("devices_type", info.getDeviceType());
            VLog.d("walkietalkiesdk_VivoBroadcastEvent", "thisDeviceCallHelpInfo " + map);
            PreferenceStore.getContextInstance(reporterContext).reportSingleEvent("A841|10002", 0L, map);
            // Resetting to zero lets the next start message be recorded and reported again.
            this.sosStartTime = 0;
        }
        this.currentSession = info;
        // Any pending alarm is cancelled first, so each call moves the single resend to 240,000 ms
        // (4 × 60 × 1000) from now instead of stacking alarms.
        stopScheduleAlarm();
        this.alarmScheduled = true;
        VLog.d(TAG, "start schedule alarm");
        if (this.alarmManager == null) {
            this.alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("resend_call_help_info");
        Intent intent = new Intent("resend_call_help_info");
        try {
            if (this.alarmIntent == null) {
                // The PendingIntent is built once and reused. FLAG_CANCEL_CURRENT replaces any
                // matching intent at creation, and FLAG_IMMUTABLE keeps later senders from
                // altering it.
                this.alarmIntent = PendingIntent.getBroadcast(this.context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            }
            // RTC_WAKEUP with setExactAndAllowWhileIdle fires at the wall-clock time and wakes the
            // device, even in Doze.
            this.alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (4 * 60 * 1000), this.alarmIntent);
            // The receiver is registered on the first call only. Any failure from scheduling or
            // registering is only logged, and the info is still returned.
            if (!this.callHelpReceiverRegistered) {
                this.context.registerReceiver(callHelpReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
                this.callHelpReceiverRegistered = true;
            }
        } catch (Exception e) {
            VLog.d(TAG, "scheduleAlarm :" + e.getMessage());
        }
        return info;
    }

    /**
     * Returns the message for a connect request in one of two ways. The first reuses
     * currentSession when it is a call-help message (type 0) and the last request was under 60,000
     * ms ago; only a stop message (action 1) is refreshed with the new values. Otherwise it builds
     * a heartbeat of message type 3, action 2 and ttl 1, which becomes currentSession.
     */
    public final DeviceInfo2 buildConnectBleRequest(String mac, String name, String power,
                                       String latitude, String longitude, long referenceTime, String data, int screenStatus, int callType) {
        DeviceInfo2 info;
        MeshManager appStatusManager = this.appStatus;
        BleConnectionManager manager = this.userSelection;
        // Within a minute of the last request the current message is reused instead of a new heartbeat
        if (this.lastConnectBleTime != 0 && SystemClock.elapsedRealtime() - this.lastConnectBleTime < 60000 && this.currentSession != null && this.currentSession.getMessageType() == 0) {
            VLog.d(TAG, "getSendConnectBleRequest in stop call help" + this.currentSession.getAction());
            if (this.currentSession.getAction() == 1) {
                this.currentSession.setMac(mac);
                this.currentSession.setName(name);
                this.currentSession.setPower(power);
                this.currentSession.setLatitude(latitude);
                this.currentSession.setLongitude(longitude);
                this.currentSession.setReferenceTime(referenceTime);
                // The offset is computed from the message's original timestamp and the new
                // reference time. For example, a timestamp of 5,000 ms and a reference of 4,000 ms
                // give 1,000, with the same int truncation as in startCallHelp.
                this.currentSession.setTimeOffset((int) (this.currentSession.getTimestamp() - referenceTime));
                this.currentSession.setData(data);
                this.currentSession.setDeviceType(data);
                this.currentSession.setScreenStatus(screenStatus);
                this.currentSession.setCallType(callType);
                this.currentSession.setVersion(0);
                this.currentSession.setTtl(ParameterConfig.getInstance(this.context).getTtl());
                VLog.d("walkietalkiesdk_VivoUserSelection", "getOppositeEndDevicesType: " + manager.deviceType);
                this.currentSession.setOppositeDeviceType(manager.deviceType);
                this.currentSession.setRegion(0);
                // Region comes from the BtUtils flags here, not from reading the system property
                // as startCallHelp does.
                if (BtUtils.isOverseas) {
                    this.currentSession.setRegion(1);
                } else if (BtUtils.isNotOverseas) {
                    this.currentSession.setRegion(2);
                }
                PreferenceStore preferenceStore = PreferenceStore.getInstance(this.context);
                // The refreshed stop message takes the next call-help sequence number, so it
                // shares a counter with startCallHelp.
                int seqNum = ((SharedPreferences) preferenceStore.resultHolder).getInt("sos_last_time_seqnum", 0);
                if (seqNum > 254) {
                    seqNum = 0;
                }
                int seqNum1 = seqNum + 1;
                this.currentSession.setSeqNum(seqNum1);
                VLog.d(TAG, "VIVO_STOP_ROLE_SEEKER sos seq num：" + seqNum);
                PreferenceStore preferenceStore1 = PreferenceStore.getInstance(this.context);
                SharedPreferences.Editor editor = (SharedPreferences.Editor) preferenceStore1.reportCallback;
                editor.putInt("sos_last_time_seqnum", seqNum1);
                editor.apply();
                if (this.appScreenStatus != 2 && screenStatus == 2 && this.bleClient != null && isDataTransmissionIdle()) {
                    VLog.d(TAG, "getSendConnectBleRequest send stop sos mAppScreenStatus:" + this.appScreenStatus + ", screenStatus:" + screenStatus);
                    this.bleClient.scanAndBroadcastAccelerationStatus();
                }
                this.appScreenStatus = screenStatus;
                manager.onScreenStatusChanged(screenStatus);
                if (appStatusManager.screenStatus != screenStatus && screenStatus == 2) {
                    appStatusManager.refreshMesh();
                }
                appStatusManager.screenStatus = screenStatus;
            }
            info = this.currentSession;
        } else {
            // The opposite device type is reset before a heartbeat is built. The reuse path above
            // does not reset it.
            manager.resetOppositeDeviceType();
            info = new DeviceInfo2();
            info.setMac(mac);
            info.setName(name);
            info.setPower(power);
            info.setLatitude(latitude);
            info.setLongitude(longitude);
            info.setReferenceTime(referenceTime);
            info.setMessageType(3);
            info.setData(data);
            info.setDeviceType(data);
            info.setTtl(1);
            info.prepareHeartbeat();
            PreferenceStore preferenceStore = PreferenceStore.getInstance(this.context);

            // Heartbeats use their own stored counter, independent of the SOS counter. The same
            // rule keeps their values in 1..255.
            int seqNum = ((SharedPreferences) preferenceStore.resultHolder).getInt("heartbeat_last_time_seqnum", 0);
            if (seqNum > 254) {
                seqNum = 0;
            }
            int seqNum1 = seqNum + 1;
            info.setSeqNum(seqNum1);
            VLog.d(TAG, "heartbeat seq num：" + seqNum);
            PreferenceStore preferenceStore1 = PreferenceStore.getInstance(this.context);
            SharedPreferences.Editor editor = (SharedPreferences.Editor) preferenceStore1.reportCallback;
            editor.putInt("heartbeat_last_time_seqnum", seqNum1);
            editor.apply();
            info.setScreenStatus(screenStatus);
            info.setCallType(callType);
            info.setAction(2);
            info.setAddressType(3);
            info.setRegion(0);
            if (BtUtils.isOverseas) {
                info.setRegion(1);
            } else if (BtUtils.isNotOverseas) {
                info.setRegion(2);
            }
            if (this.appScreenStatus != 2 && screenStatus == 2 && this.bleClient != null && isDataTransmissionIdle()) {
                VLog.d(TAG, "getSendConnectBleRequest mAppScreenStatus:" + this.appScreenStatus + ", screenStatus:" + screenStatus);
                this.bleClient.scanAndBroadcastAccelerationStatus();
            }
            this.appScreenStatus = screenStatus;
            manager.onScreenStatusChanged(screenStatus);
            if (appStatusManager.screenStatus != screenStatus && screenStatus == 2) {
                appStatusManager.refreshMesh();
            }
            appStatusManager.screenStatus = screenStatus;
            // The heartbeat replaces currentSession, so getUserName, getDistance and the handler's
            // report then read the heartbeat.
            this.currentSession = info;
        }
        return info;
    }

    /**
     * Builds a one-off failure record from the given values and reports it. It leaves
     * currentSession, the sequence counters and the alarm untouched.
     */
    public final void reportSosData(int messageType, int statusCode, int action, long timestamp, int reason,
                                String mac, String name, String power, String latitude, String longitude, long referenceTime, String data,
                                int screenStatus, int callType, byte[] serviceData) {
        DeviceInfo2 info = new DeviceInfo2();
        info.setReason(reason);
        info.setMac(mac);
        info.setName(name);
        info.setPower(power);
        info.setLatitude(latitude);
        info.setLongitude(longitude);
        info.setReferenceTime(referenceTime);
        info.setData(data);
        info.setDeviceType(data);
        info.setServiceData(serviceData);
        info.setMessageType(messageType);
        info.setTimestamp(timestamp);
        info.setReferenceTime(referenceTime);
        info.setScreenStatus(screenStatus);
        info.setCallType(callType);
        info.setAction(action);
        info.setStatusCode(statusCode);
        info.setBroadcastLength(BtUtils.getAdvDataLength(name, serviceData, messageType));
        EventReporter.getInstance(context).reportBroadcastOrScanFailure(info);
    }

    /**
     * Calls to sendSoSData and sendConnectBleRequest are batched. Each call adds a timestamp, and
     * the 11th joins all 11 into one report and clears the list. Any other name is reported at
     * once.
     */
    public final void logInterface(String interfaceName) {
        DeviceInfo2 info = new DeviceInfo2();
        info.setMac(sInstance.getDeviceAddress());
        info.setEventKey("interface_name");
        if ("sendSoSData".equals(interfaceName)) {
            this.sosSendTimes.add(System.currentTimeMillis() + "");
            if (this.sosSendTimes.size() > 10) {
                info.setName(interfaceName + ": " + TextUtils.join(", ", this.sosSendTimes));
                EventReporter.getSecondaryInstance(this.context).reportScanDiscoveredNum(info);
                this.sosSendTimes.clear();
            }
        } else if ("sendConnectBleRequest".equals(interfaceName)) {
            this.connectBleTimes.add(System.currentTimeMillis() + "");
            if (this.connectBleTimes.size() > 10) {
                info.setName(interfaceName + ": " + TextUtils.join(", ", this.connectBleTimes));
                EventReporter.getSecondaryInstance(this.context).reportScanDiscoveredNum(info);
                this.connectBleTimes.clear();
            }
        } else {
            info.setName(interfaceName);
            EventReporter.getSecondaryInstance(context).reportScanDiscoveredNum(info);
        }
    }

    /**
     * Returns the address captured at construction. If the adapter is null or the address is
     * empty, it returns currentSession's mac instead, or the captured value when there is no
     * session.
     */
    public final String getDeviceAddress() {
        BluetoothAdapter adapter = this.bluetoothAdapter;
        String address = this.bluetoothAddress;
        if (adapter == null || TextUtils.isEmpty(address)) {
            return this.currentSession == null ? address : this.currentSession.getMac();
        }
        return address;
    }

    public final int getBroadcastAccelerateState() {
        VLog.d(TAG, "get need broadcast accelerate state:" + this.broadcastAccelerateState);
        return this.broadcastAccelerateState;
    }

    public final String getUserName() {
        String userName = "";
        if (this.currentSession != null) {
            userName = currentSession.getName();
        }
        VLog.d(TAG, "this user name:" + userName);
        return userName;
    }

    /**
     * Idle means none of these holds: a Wi-Fi soft AP client connected, A2DP playing, or headset
     * audio connected.
     */
    public final boolean isDataTransmissionIdle() {
        boolean isWifiSoftApConnected = WifiStateManager.getInstance(this.context).softApConnected;
        boolean isPlayingMusic = BluetoothStateManager.getInstance(this.context).a2dpPlaying;
        boolean isHeadPhone = BluetoothStateManager.getInstance(this.context).headsetAudioConnected;
        VLog.d(TAG, "getWifiApAndBluetoothDataTransmission isWifiSoftApConnected: " + isWifiSoftApConnected + ", isPlayingMusic: " + isPlayingMusic + ", " + isHeadPhone);
        return !isWifiSoftApConnected && !isPlayingMusic && !isHeadPhone;
    }

    public final void stopScheduleAlarm() {
        VLog.d(TAG, "stopScheduleAlarm mIsStartScheduleAlarm: " + this.alarmScheduled);
        if ((this.alarmIntent != null) && this.alarmScheduled) {
            this.alarmManager.cancel(this.alarmIntent);
            VLog.d(TAG, "cancel alarmManager");
        }
        this.alarmScheduled = false;
    }

    /**
     * Metres from this device's advertised position to (latitude, longitude) as sent; -1 when
     * either position is unknown (missing, not a number, or the 1000.0 marker).
     */
    public static int getDistance(Context context, String latitude, String longitude) {
        DeviceInfo2 own = getInstance(context).currentSession;
        if (own == null) {
            return -1;
        }
        try {
            double ownLat = Double.parseDouble(own.getLatitude());
            double ownLon = Double.parseDouble(own.getLongitude());
            double lat = Double.parseDouble(latitude);
            double lon = Double.parseDouble(longitude);
            // 1000.0 in either position marks it as unknown. A null or unparsable string throws,
            // and the catch below turns that into -1.
            if (ownLat == 1000.0 || ownLon == 1000.0 || lat == 1000.0 || lon == 1000.0) {
                return -1;
            }
            float[] result = new float[1];
            android.location.Location.distanceBetween(ownLat, ownLon, lat, lon, result);
            // distanceBetween writes the distance in metres into result[0]. The cast truncates it,
            // so 1523.7 becomes 1523.
            return (int) result[0];
        } catch (Exception e) {
            return -1;
        }
    }
}
