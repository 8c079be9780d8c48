/*
 * Mutable record of one Bluetooth device's identity, status, payload and visibility fields, keyed
 * by deviceId. Its public fields carry no locking of their own: AdvertiseDataUpdater changes name
 * and battery only while holding BluetoothSdkManager.LOCK, and SdkFlowCollector sets
 * joinHelpPlanSwitch. toString builds a single log line from most fields.
 */
package com.vivo.walkietalkie.biz_common.bluetooth;

import android.bluetooth.BluetoothDevice;

import com.vivo.libbase.log.LogUtils;

import kotlinx.coroutines.flow.MutableStateFlow;

/**
 * The Bluetooth device info.
 */
public final class BluetoothDeviceInfo {
    public String battery;
    public BluetoothDevice btDevice;
    public String deviceId;
    public String deviceType;
    public String label;
    public boolean relay;
    public int role;
    public String payloadOne;
    public String payloadTwo;
    public long payloadUpdatedTime;
    public int onlineStatus;
    public int connectStatus;
    /**
     * Kept apart from connectStatus and starting at 0; nothing in this class copies one into the
     * other.
     */
    public final MutableStateFlow<Integer> connectStatusFlow;
    public String remark;
    public long updateTime;
    public int advertiseStatus;
    public int scanStatus;
    public int distressStatus;
    public int intercomStatus;
    public long callHelpTime;
    public String name;
    // 是否开启加入帮助计划,默认关闭
    public boolean joinHelpPlanSwitch;
    public String sosMessage;
    /**
     * Raw bytes that toString reports only by length.
     */
    public byte[] data;
    public int rssi;
    public int lastAppVisibilityStatus;
    public long lastAppVisibilityStatusTime;
    public int appVisibilityStatus;
    // 应用可见性状态变化最新时间
    public long appVisibilityStatusTime;

    public int helpPlanState;
    // Until when a link lost abnormally may still reconnect (elapsed realtime)
    public long reconnectDeadline;

    /**
     * Only deviceId comes from the caller. deviceType "0", intercomStatus 105, distressStatus 1
     * and helpPlanState -1 are fixed starting values, and every other field keeps its Java default
     * of null, 0 or false.
     */
    public BluetoothDeviceInfo(String deviceId) {
        this.deviceId = deviceId;
        deviceType = "0";
        connectStatusFlow = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(0);
        intercomStatus = 105;
        distressStatus = 1;
        helpPlanState = -1;
    }

    @Override
    public String toString() {
        // deviceId is cut to its last five characters and both payloads go through
        // LogUtils.offsetDoubleString. data shows only its length, which is 0 when null, and ",
        // type=0" is a fixed literal rather than deviceType.
        return new StringBuilder()
                .append("BluetoothDeviceInfo").append("{")
                .append("dId=").append(LogUtils.lastFiveChars(deviceId))
                .append(", name=").append(name)
                .append(", deviceType=").append(deviceType)
                .append(", bTDevice=").append(btDevice)
                .append(", relay=").append(relay)
                .append(", role=").append(role)
                .append(", battery=").append(battery)
                .append(", w_1=").append(LogUtils.offsetDoubleString(payloadOne))
                .append(", w_2=").append(LogUtils.offsetDoubleString(payloadTwo))
                .append(", wUpdatedTime=").append(payloadUpdatedTime)
                .append(", data.len=").append(data == null ? 0 : data.length)
                .append(", (appVisibilityStatus=").append(appVisibilityStatus)
                .append(", appVisibilityStatusTime=").append(appVisibilityStatusTime)
                .append(", lastAppVisibilityStatus=").append(lastAppVisibilityStatus)
                .append(", lastAppVisibilityStatusTime=").append(lastAppVisibilityStatusTime)
                .append("), onlineStatus=").append(onlineStatus)
                .append(", connectStatus=").append(connectStatus)
                .append(", intercomStatus=").append(intercomStatus)
                .append(", advertiseStatus=").append(advertiseStatus)
                .append(", scanStatus=").append(scanStatus)
                .append(", distressStatus=").append(distressStatus)
                .append(", callHelpTime=").append(callHelpTime)
                .append(", type=0")
                .append(", rssi=").append(rssi)
                .append(", sosMessage=").append(sosMessage)
                .append(", joinHelpPlanSwitch=").append(joinHelpPlanSwitch)
                .append("}")
                .toString();
    }
}
