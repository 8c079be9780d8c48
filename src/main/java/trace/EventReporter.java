/*
 * Sends telemetry events. Each report method fills a new HashMap with string fields, logs it
 * through VLog and passes it to the context instance of PreferenceStore through reportSingleEvent,
 * each under its own event id and always with 0L. Most methods first read the local session device
 * from CallHelpManager and then add details of a peer device, plus times, durations and counts.
 * Three lazily created singletons differ in mode (0, 1 or 2) and in how their context is set. Only
 * reportBroadcastOrScanFailure reads mode. No state carries over between calls except context and
 * mode.
 */
package trace;

import android.content.Context;

import java.util.HashMap;

import walkietalkie.bluetooth.gatt.CallHelpManager;
import walkietalkie.bluetooth.gatt.MeshManager;
import walkietalkie.bluetooth.gatt.PreferenceStore;

import vivo.util.VLog;

import app.util2.ReflectUtils;

import com.vivo.walkietalkiesdk.bean.DeviceInfo2;

public final class EventReporter {

    /**
     * Each singleton has its own volatile field and lock for double-checked locking; volatile
     * makes other threads see a fully built instance.
     */
    public static volatile EventReporter instance;
    public static volatile EventReporter secondaryInstance;
    public static volatile EventReporter contextInstance;

    public static final Object instanceLock = new Object();
    public static final Object secondaryLock = new Object();
    public static final Object contextLock = new Object();

    /**
     * Not final because getInstance and getSecondaryInstance set it after construction; reports
     * use whatever context was stored first.
     */
    public Context context;
    public final int mode;

    public EventReporter(int mode) {
        this.mode = mode;
    }

    public EventReporter(Context context) {
        this.mode = 2;
        this.context = context;
    }

    /**
     * The Context from the first call is kept, and later callers' contexts are ignored. The
     * instance is built in a local variable and gets its context before it is published, so no
     * thread sees it with a null context.
     */
    public static EventReporter getInstance(Context context) {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    EventReporter report = new EventReporter(0);
                    report.context = context;
                    instance = report;
                }
            }
        }
        return instance;
    }

    /**
     * Same pattern as getInstance but with mode 1, so reportBroadcastOrScanFailure takes its
     * scan-failure branch.
     */
    public static EventReporter getSecondaryInstance(Context context) {
        if (secondaryInstance == null) {
            synchronized (secondaryLock) {
                if (secondaryInstance == null) {
                    EventReporter eventReporter = new EventReporter(1);
                    eventReporter.context = context;
                    secondaryInstance = eventReporter;
                }
            }
        }
        return secondaryInstance;
    }

    /**
     * Uses the Context constructor, which fixes mode at 2; that also selects the scan-failure
     * branch.
     */
    public static EventReporter getContextInstance(Context context) {
        if (contextInstance == null) {
            synchronized (contextLock) {
                if (contextInstance == null) {
                    contextInstance = new EventReporter(context);
                }
            }
        }
        return contextInstance;
    }

    /**
     * Session fields, bro_len and distance appear only when a session exists. The time fields and
     * start_power are always reported. end_power comes from the session, while start_power is the
     * caller's value.
     */
    public void reportHeartbeatStop(long startTime, long endTime, String longitude, String latitude, String startPower, int broLen) {
        HashMap map = new HashMap();
        Context context1 = this.context;
        DeviceInfo2 deviceInfo2 = CallHelpManager.getInstance(context1).currentSession;
        if (deviceInfo2 != null) {
            map.put("mac", ReflectUtils.formatMac(deviceInfo2.getMac()));
            map.put("name", deviceInfo2.getName());
            map.put("end_power", deviceInfo2.getPower());
            map.put("bro_len", String.valueOf(broLen));
            // The argument order passed to getDistance is latitude then longitude. The other methods
            // pass getSn() and then getWe().
            map.put("distance", String.valueOf(CallHelpManager.getDistance(context1, latitude, longitude)));
            map.put("devices_type", deviceInfo2.getDevicesType());
        }
        // Plain long subtraction: start 1000 and end 4500 give "3500", and a negative value
        // results if endTime precedes startTime.
        long duration = endTime - startTime;
        map.put("start_time", String.valueOf(startTime));
        map.put("end_time", String.valueOf(endTime));
        map.put("duration", String.valueOf(duration));
        map.put("start_power", startPower);
        VLog.d("walkietalkiesdk_VivoBroadcastEvent", "stopHeartbeatBroadcastingInfo: map = " + map);
        PreferenceStore.getContextInstance(context1).reportSingleEvent("A841|10004", 0L, map);
    }

    /**
     * A null peer returns before any map is built, so nothing is reported. A null session only
     * drops the local keys.
     */
    public void reportScan(DeviceInfo2 deviceInfo2) {
        if (deviceInfo2 == null) {
            return;
        }
        HashMap map = new HashMap();
        Context context1 = this.context;
        DeviceInfo2 session = CallHelpManager.getInstance(context1).currentSession;
        if (session != null) {
            map.put("mac", ReflectUtils.formatMac(session.getMac()));
            map.put("name", session.getName());
            map.put("power", session.getPower());
            map.put("state", String.valueOf(session.getState()));
            map.put("type", String.valueOf(session.getType()));
            map.put("hdm", String.valueOf(session.getHdm()));
            map.put("devices_type", session.getDevicesType());
        }
        map.put("other_mac", ReflectUtils.formatMac(deviceInfo2.getMac()));
        map.put("other_name", deviceInfo2.getName());
        map.put("other_power", deviceInfo2.getPower());
        map.put("other_state", String.valueOf(deviceInfo2.getState()));
        map.put("other_TTL", String.valueOf(deviceInfo2.getTtl()));
        // Distance is computed from the scanned peer's getSn and getWe coordinates, not from the
        // session's.
        map.put("distance", String.valueOf(CallHelpManager.getDistance(context1, deviceInfo2.getSn(),
                deviceInfo2.getWe())));
        map.put("other_type", String.valueOf(deviceInfo2.getType()));
        map.put("other_hdm", String.valueOf(deviceInfo2.getHdm()));
        map.put("other_devices_type", deviceInfo2.getDevicesType());
        VLog.d("walkietalkiesdk_VivoScanEvent", "scanDevice " + map);
        PreferenceStore.getContextInstance(context1).reportSingleEvent("A841|10018", 0L, map);
    }

    /**
     * The peer is looked up by deviceId in MeshManager. If the lookup finds nothing, all of the other_
     * keys, SDK and distance are left out.
     */
    public void reportTraceOneDataTime(String deviceId, int dataType, int dataLen, int rssi, long startTime, long endTime) {
        HashMap map = new HashMap();
        Context context1 = this.context;
        DeviceInfo2 deviceInfo2 = CallHelpManager.getInstance(context1).currentSession;
        if (deviceInfo2 != null) {
            map.put("mac", ReflectUtils.formatMac(deviceInfo2.getMac()));
            map.put("name", deviceInfo2.getName());
            map.put("hdm", String.valueOf(deviceInfo2.getHdm()));
            map.put("power", deviceInfo2.getPower());
            map.put("state", String.valueOf(deviceInfo2.getState()));
            map.put("devices_type", deviceInfo2.getDevicesType());
        }
        // deviceId is the lookup key for the peer.
        DeviceInfo2 peer = MeshManager.getInstance(context1).getSurroundingDevice(deviceId);
        if (peer != null) {
            map.put("other_mac", ReflectUtils.formatMac(peer.getMac()));
            map.put("other_name", peer.getName());
            map.put("other_power", peer.getPower());
            map.put("other_hdm", String.valueOf(peer.getHdm()));
            map.put("other_state", String.valueOf(peer.getState()));
            map.put("SDK", String.valueOf(peer.getSdk()));
            map.put("distance", String.valueOf(CallHelpManager.getDistance(context1, peer.getSn(),
                    peer.getWe())));
            map.put("other_devices_type", peer.getDevicesType());
        }
        // The int arguments are mapped in the order data_type, data_len, RSSI, while the parameter
        // order is dataType, dataLen, rssi. Callers must pass them in the parameter order.
        map.put("data_type", String.valueOf(dataType));
        map.put("RSSI", String.valueOf(rssi));
        map.put("data_len", String.valueOf(dataLen));
        map.put("start_time", String.valueOf(startTime));
        map.put("end_time", String.valueOf(endTime));
        // Duration is endTime minus startTime, e.g. 200 and 950 give "750".
        map.put("duration", String.valueOf(endTime - startTime));
        VLog.d("walkietalkiesdk_VivoTraceConnectEvent", "traceOneDataTime: map = " + map);
        PreferenceStore.getContextInstance(context1).reportSingleEvent("A841|10006", 0L, map);
    }

    /**
     * The peer is looked up by deviceId, and its other_ keys are omitted if none is found.
     * break_type, the times, reason, other_rssi and SDK are always reported.
     */
    public void reportBluetoothDisconnect(String deviceId, String breakType, long startTime, long endTime, int reason, int otherRssi) {
        HashMap map = new HashMap();
        Context context1 = this.context;
        DeviceInfo2 deviceInfo2 = CallHelpManager.getInstance(context1).currentSession;
        if (deviceInfo2 != null) {
            map.put("mac", ReflectUtils.formatMac(deviceInfo2.getMac()));
            map.put("name", deviceInfo2.getName());
            map.put("state", String.valueOf(deviceInfo2.getState()));
            map.put("type", String.valueOf(deviceInfo2.getType()));
            map.put("hdm", String.valueOf(deviceInfo2.getHdm()));
            map.put("devices_type", deviceInfo2.getDevicesType());
        }
        DeviceInfo2 peer = MeshManager.getInstance(context1).getSurroundingDevice(deviceId);
        if (peer != null) {
            map.put("other_mac", ReflectUtils.formatMac(peer.getMac()));
            map.put("other_name", peer.getName());
            map.put("other_state", String.valueOf(peer.getState()));
            map.put("other_type", String.valueOf(peer.getType()));
            map.put("other_devices_type", peer.getDevicesType());
        }
        map.put("break_type", breakType);
        map.put("start_time", String.valueOf(startTime));
        map.put("end_time", String.valueOf(endTime));
        map.put("duration", String.valueOf(endTime - startTime));
        map.put("reason", String.valueOf(reason));
        map.put("other_rssi", String.valueOf(otherRssi));
        // SDK is the fixed string "1.0" here, whereas reportTraceOneDataTime reports the peer's
        // own SDK value.
        map.put("SDK", "1.0");
        VLog.d("walkietalkiesdk_VivoTraceConnectEvent", "traceBluetoothDisconnectInfo: map = " + map);
        PreferenceStore.getContextInstance(context1).reportSingleEvent("A841|10008", 0L, map);
    }

    /**
     * The first int parameter, rssi, is the RSSI. The next four are the voice and word counts. The
     * peer is described only by the raw mac and name passed in, with no MeshManager lookup.
     */
    public void reportTalkDataCount(String otherMac, String otherName, long startTime, long endTime, int rssi, int voiceF, int voiceS, int wordF, int wordS) {
        HashMap map = new HashMap();
        Context context1 = this.context;
        DeviceInfo2 deviceInfo2 = CallHelpManager.getInstance(context1).currentSession;
        if (deviceInfo2 != null) {
            map.put("mac", ReflectUtils.formatMac(deviceInfo2.getMac()));
            map.put("name", deviceInfo2.getName());
            map.put("state", String.valueOf(deviceInfo2.getState()));
            map.put("hdm", String.valueOf(deviceInfo2.getHdm()));
            map.put("devices_type", deviceInfo2.getDevicesType());
        }
        // The raw otherMac string is run through formatMac just as the looked-up MAC addresses
        // are.
        map.put("other_mac", ReflectUtils.formatMac(otherMac));
        map.put("other_name", otherName);
        map.put("start_time", String.valueOf(startTime));
        map.put("end_time", String.valueOf(endTime));
        map.put("duration", String.valueOf(endTime - startTime));
        map.put("voice_f", String.valueOf(voiceF));
        map.put("voice_s", String.valueOf(voiceS));
        map.put("word_f", String.valueOf(wordF));
        map.put("word_s", String.valueOf(wordS));
        map.put("RSSI", String.valueOf(rssi));
        VLog.d("walkietalkiesdk_VivoTraceConnectEvent", "traceTalkDataCount: map = " + map);
        PreferenceStore.getContextInstance(context1).reportSingleEvent("A841|10007", 0L, map);
    }

    /**
     * Describes only the passed device, with no session lookup. A null device reports nothing.
     */
    public void reportScanDiscoveredNum(DeviceInfo2 deviceInfo2) {
        if (deviceInfo2 == null) {
            return;
        }
        HashMap map = new HashMap();
        map.put("mac", ReflectUtils.formatMac(deviceInfo2.getMac()));
        map.put("name", deviceInfo2.getName());
        map.put("start_time", String.valueOf(deviceInfo2.getStartTime()));
        map.put("end_time", String.valueOf(deviceInfo2.getEndTime()));
        // Duration comes from the device's own recorded times, e.g. start 100 and end 600 give
        // "500".
        map.put("duration", String.valueOf(deviceInfo2.getEndTime() - deviceInfo2.getStartTime()));
        map.put("id_num", String.valueOf(deviceInfo2.getIdNum()));
        map.put("not_sos_num", String.valueOf(deviceInfo2.getNotSosNum()));
        map.put("sos_num", String.valueOf(deviceInfo2.getSosNum()));
        map.put("state", String.valueOf(deviceInfo2.getState()));
        map.put("power", deviceInfo2.getPower());
        map.put("SDK", "1.0");
        // type is the device's type name here, not the numeric getType value other reports use.
        map.put("type", deviceInfo2.getTypeName());
        map.put("other_devices_type", deviceInfo2.getDevicesType());
        VLog.d("walkietalkiesdk_VivoScanEvent", "scanningDiscoveredDevicesNum " + map);
        PreferenceStore.getContextInstance(this.context).reportSingleEvent("A841|10011", 0L, map);
    }

    /**
     * Unlike reportScan, a null device still produces a report that holds only session fields; if
     * both are null, an empty map is sent.
     */
    public void reportDeviceOffLine(DeviceInfo2 deviceInfo2) {
        HashMap map = new HashMap();
        Context context1 = this.context;
        DeviceInfo2 session = CallHelpManager.getInstance(context1).currentSession;
        if (session != null) {
            map.put("mac", ReflectUtils.formatMac(session.getMac()));
            map.put("name", session.getName());
            map.put("power", session.getPower());
            map.put("state", String.valueOf(session.getState()));
            map.put("type", String.valueOf(session.getType()));
            map.put("hdm", String.valueOf(session.getHdm()));
            map.put("devices_type", session.getDevicesType());
        }
        if (deviceInfo2 != null) {
            map.put("other_mac", ReflectUtils.formatMac(deviceInfo2.getMac()));
            map.put("other_name", deviceInfo2.getName());
            map.put("other_power", deviceInfo2.getPower());
            map.put("distance", String.valueOf(CallHelpManager.getDistance(context1, deviceInfo2.getSn(), deviceInfo2.getWe())));
            map.put("other_devices_type", deviceInfo2.getDevicesType());
        }
        VLog.d("walkietalkiesdk_VivoScanEvent", "traceDeviceOffLine: map = " + map);
        PreferenceStore.getContextInstance(context1).reportSingleEvent("A841|10017", 0L, map);
    }

    // Mode 0 reports a failed broadcast; every other mode reports a failed scan.
    public void reportBroadcastOrScanFailure(DeviceInfo2 deviceInfo2) {
        // In both branches a null device returns without logging or reporting anything.
        switch (this.mode) {
            case 0:
                if (deviceInfo2 != null) {
                    HashMap map = new HashMap();
                    map.put("name", deviceInfo2.getName());
                    map.put("mac", ReflectUtils.formatMac(deviceInfo2.getMac()));
                    // The broadcast report takes reason from the numeric error code, while the
                    // scan branch uses the error message text.
                    map.put("bro_type", String.valueOf(deviceInfo2.getBroType()));
                    map.put("reason", String.valueOf(deviceInfo2.getErrorCode()));
                    map.put("hdm", String.valueOf(deviceInfo2.getHdm()));
                    map.put("type", String.valueOf(deviceInfo2.getType()));
                    map.put("state", String.valueOf(deviceInfo2.getState()));
                    map.put("power", deviceInfo2.getPower());
                    map.put("bro_len", String.valueOf(deviceInfo2.getBroLen()));
                    map.put("SDK", "1.0");
                    map.put("devices_type", deviceInfo2.getDevicesType());
                    VLog.d("walkietalkiesdk_VivoBroadcastEvent", "sendBroadcastingFail " + map);
                    PreferenceStore.getContextInstance(this.context).reportSingleEvent("A841|10034", 0L, map);
                    return;
                }
                return;
            default:
                if (deviceInfo2 != null) {
                    HashMap map = new HashMap();
                    map.put("mac", ReflectUtils.formatMac(deviceInfo2.getMac()));
                    map.put("name", deviceInfo2.getName());
                    map.put("reason", deviceInfo2.getErrorMessage());
                    // The raw w_e and s_n coordinate strings are reported as-is instead of being
                    // turned into a distance.
                    map.put("w_e", deviceInfo2.getWe());
                    map.put("s_n", deviceInfo2.getSn());
                    map.put("start_time", String.valueOf(deviceInfo2.getStartTime()));
                    map.put("type", String.valueOf(deviceInfo2.getType()));
                    map.put("state", String.valueOf(deviceInfo2.getState()));
                    map.put("power", deviceInfo2.getPower());
                    map.put("SDK", "1.0");
                    map.put("devices_type", deviceInfo2.getDevicesType());
                    VLog.d("walkietalkiesdk_VivoScanEvent", "unableScanDevice " + map);
                    PreferenceStore.getContextInstance(this.context).reportSingleEvent("A841|10009", 0L, map);
                    return;
                }
                return;
        }
    }
}
