/*
 * Builds a string-to-string statistics map for one codec event and keeps it for later updates. The
 * constructor checks the event name against a fixed list and decodes the codec type. It then
 * stamps the start time and fills stats with the current session device, the connection role and
 * the nearby peer found by the connection's address. updateSignal and setStateMachine later add or
 * overwrite keys in that same map. buildCodecChangeMap copies the map into a new one that
 * describes a requested codec change. The constructor creates stats, so it must finish before any
 * other call.
 */
package trace;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import app.audio.AudioCodecConfStateMachine;

import walkietalkie.bluetooth.gatt.BleConnectionManager;
import walkietalkie.bluetooth.gatt.CallHelpManager;
import walkietalkie.bluetooth.gatt.MeshManager;

import app.util2.ReflectUtils;

import com.vivo.walkietalkiesdk.bean.ConnectState;
import com.vivo.walkietalkiesdk.bean.DeviceInfo2;

public final class CodecEventTracker {

    /**
     * The constructor accepts only these event names and throws IllegalArgumentException for any
     * other; Arrays.asList gives a fixed-size list, so add and remove throw.
     */
    public static final List SUPPORTED_CODEC_EVENTS;

    static {
        SUPPORTED_CODEC_EVENTS = Arrays.asList("pressTalkDown", "pressTalkUp", "decodeBusy",
                "decodeIdle", "reqCodec", "recReqCodec");
    }

    public String codecEvent;
    public int currentCodecType;
    public long lastBusyTime;
    /**
     * codecTypes and timestamps are parallel lists: the constructor adds the decoded codec type
     * and the start time at the same index.
     */
    public final ArrayList codecTypes;
    public int frameDelayLevel;
    public int idleCount;
    public long lastIdleTime;
    public int pressTalkCount;
    public int rssi;
    public int rssiLevel;
    public long startTimeMillis;
    /**
     * All values are Strings, numbers are stored through String.valueOf, and later puts on the
     * same key overwrite earlier ones.
     */
    public final HashMap stats;
    public final ArrayList timestamps;

    public CodecEventTracker(Context context, int rssi, int codecType, String event) {
        pressTalkCount = 0;
        lastBusyTime = 0L;
        idleCount = 0;
        lastIdleTime = 0L;
        currentCodecType = -1;
        startTimeMillis = 0L;

        // The check runs before anything is built. For "foo" the message is "Unsupported
        // codecEvent foo". A null event fails contains, and then concat(null) throws
        // NullPointerException.
        if (!SUPPORTED_CODEC_EVENTS.contains(event)) {
            throw new IllegalArgumentException("Unsupported codecEvent ".concat(event));
        }

        this.codecEvent = event;
        this.rssi = rssi;
        System.currentTimeMillis();

        stats = new HashMap<>();

        // The raw codecType goes through decodeCodec, and only the decoded value is stored,
        // counted and reported.
        currentCodecType = AudioCodecConfStateMachine.decodeCodec(codecType);
        startTimeMillis = System.currentTimeMillis();
        stats.put("currentCodecType", String.valueOf(currentCodecType));

        // A decoded 0 sets pressTalkCount to 1 and a decoded 1 sets idleCount to 1; any other
        // value leaves both at zero.
        if (currentCodecType == 0) {
            pressTalkCount++;
        } else if (currentCodecType == 1) {
            idleCount++;
        }
        codecTypes = new ArrayList();
        timestamps = new ArrayList();
        codecTypes.add(Integer.valueOf(currentCodecType));
        timestamps.add(Long.valueOf(startTimeMillis));

        stats.put("RSSI", String.valueOf(rssi));
        stats.put("codecEvent", event);
        stats.put("start_time", String.valueOf(startTimeMillis));
        // up_time starts equal to start_time; buildCodecChangeMap replaces it with the current
        // time in its copy only.
        stats.put("up_time", String.valueOf(startTimeMillis));
        stats.put("codecEvent", this.codecEvent);
        stats.put("SDK", String.valueOf(3));

        DeviceInfo2 deviceInfo2 =
                CallHelpManager.getInstance(context).currentSession;
        // Session keys are added only when a current session exists; otherwise they are simply
        // absent from the map.
        if (deviceInfo2 != null) {
            stats.put("mac", ReflectUtils.formatMac(deviceInfo2.getMac()));
            stats.put("name", deviceInfo2.getName());
            stats.put("power", deviceInfo2.getPower());
            stats.put("state", String.valueOf(
                    deviceInfo2.getState()));
            stats.put("type", String.valueOf(deviceInfo2.getType()));
            stats.put("hdm", String.valueOf(deviceInfo2.getHdm()));
            stats.put("devices_type", deviceInfo2.getDevicesType());
        }

        ConnectState connectState =
                BleConnectionManager.instance.deviceBean;
        if (connectState != null) {
            stats.put("connectRole", String.valueOf(connectState.role));
        }

        // The peer is looked up in MeshManager by the address of the connection's device bean.
        DeviceInfo2 surroundingDevice =
                MeshManager.getInstance(context).getSurroundingDevice(
                (String) BleConnectionManager.getInstance(
                        context).deviceBean.address);
        if (surroundingDevice != null) {
            stats.put("other_mac", ReflectUtils.formatMac(surroundingDevice.getMac()));
            stats.put("other_name", surroundingDevice.getName());
            stats.put("other_power", surroundingDevice.getPower());
            stats.put("other_state", String.valueOf(
                    surroundingDevice.getState()));
            stats.put("other_type", String.valueOf(surroundingDevice.getType()));
            stats.put("other_hdm", String.valueOf(surroundingDevice.getHdm()));
            // Distance is computed from the peer's getSn value followed by its getWe value.
            stats.put("distance", String.valueOf(CallHelpManager.getDistance(context,
                    surroundingDevice.getSn(), surroundingDevice.getWe())));
            stats.put("other_devices_type", surroundingDevice.getDevicesType());
            stats.put("otherSdk", String.valueOf(surroundingDevice.getSdk()));
            stats.put("otherOverSeas", String.valueOf(surroundingDevice.getOverseas()));
        }
    }

    /**
     * Overwrites the RSSI key set by the constructor; the rssiLevel and frameDelayLevel keys exist
     * only after the first call.
     */
    public final void updateSignal(int rssi, int rssiLevel, int frameDelayLevel) {
        this.rssi = rssi;
        this.rssiLevel = rssiLevel;
        this.frameDelayLevel = frameDelayLevel;

        stats.put("RSSI", String.valueOf(rssi));
        stats.put("rssiLevel", String.valueOf(rssiLevel));
        stats.put("frameDelayLevel", String.valueOf(frameDelayLevel));
    }

    /**
     * Returns a new map, so stats itself is never changed here. codecChangeSrc is always
     * "reqCodec", whatever codecEvent was. codecChangeType holds the decoded value of the
     * argument, and up_time is the time of this call.
     */
    public final HashMap buildCodecChangeMap(int newCodecType) {
        int newCodecValue = AudioCodecConfStateMachine.decodeCodec(newCodecType);
        long currentTime = System.currentTimeMillis();
        HashMap changeMap = new HashMap();
        changeMap.putAll(stats);
        changeMap.put("codecChangeSrc", "reqCodec");
        changeMap.put("codecChangeType", String.valueOf(newCodecValue));
        changeMap.put("up_time", String.valueOf(currentTime));
        return changeMap;
    }

    /**
     * Replaces any earlier stateMachine value, so only the most recent one is kept.
     */
    public final void setStateMachine(String stateMachine) {
        stats.put("stateMachine", stateMachine);
    }
}
