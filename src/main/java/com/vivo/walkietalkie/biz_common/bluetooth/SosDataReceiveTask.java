/*
 * Holds one received SOS message and, when run, passes it to the owning BleCallback only if the
 * sender address is a key in XtcWatchManager's bound-device map. Otherwise it logs a warning and
 * drops the message. It does nothing when there is no XtcWatchManager. The check uses the same map
 * and logging as the nearby-device scan task.
 */
package com.vivo.walkietalkie.biz_common.bluetooth;

import com.vivo.libbase.log.LogUtils;

import java.util.HashMap;

import xtc.XtcWatchManager;

public final class SosDataReceiveTask implements Runnable {

    public final BleCallback owner;
    public final String address;
    public final int sosType;
    public final int sequence;
    public final long timestamp;
    public final Boolean encrypted;
    public final String senderName;
    public final String groupId;
    public final String sessionId;
    public final String payloadType;
    public final long expireTime;
    public final String extra;
    public final byte[] payload;
    /**
     * protocolVersion, syncType, knownWatchFlag and compressed are accepted but not kept.
     */
    public SosDataReceiveTask(BleCallback owner,String address, int sosType, int sequence, int protocolVersion, long timestamp,
                           int syncType, Boolean encrypted, String senderName, String groupId, int knownWatchFlag, String sessionId,
                           String payloadType, long expireTime, int compressed, String extra, byte[] payload) {
        this.owner = owner;
        this.address = address;
        this.sosType = sosType;
        this.sequence = sequence;
        this.timestamp = timestamp;
        this.encrypted = encrypted;
        this.senderName = senderName;
        this.groupId = groupId;
        this.sessionId = sessionId;
        this.payloadType = payloadType;
        this.expireTime = expireTime;
        this.extra = extra;
        this.payload = payload;
    }
    @Override
    public final void run() {
        XtcWatchManager manager = owner.getSdkManager().xtcWatchManager;
        if(manager!=null){
            HashMap bondedMap = (HashMap) manager.boundWatchDevices;
            StringBuilder builder = new StringBuilder("getBoundedXtcWatchDevices size:");
            androidx.preference.CommonCalls.logValueAppended(bondedMap == null ? 0 : bondedMap.size(), builder, "XtcWatchManager");
            // A null map counts as not bound, so every message is dropped until the map has been
            // queried.
            if(bondedMap == null || !bondedMap.containsKey(address)) {
                // In the forwarded call, address comes after encrypted, not second as in the
                // constructor.
                LogUtils.warn("BluetoothSdkManager_BLE_SCAN", "receiveSoSData not bound xtc device");
            } else
                owner.handleSoSData(sosType, sequence, timestamp, encrypted, address, senderName, groupId, sessionId, payloadType, expireTime, extra, payload);
        }
    }
}
