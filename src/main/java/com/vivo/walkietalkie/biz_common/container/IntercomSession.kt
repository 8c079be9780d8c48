package com.vivo.walkietalkie.biz_common.container

import android.content.Context
import android.provider.Settings
import com.vivo.libbase.utils.ConnectivityUtils
import com.vivo.libbase.log.LogUtils
import com.vivo.walkietalkie.biz_common.bluetooth.BluetoothDeviceInfo
import com.vivo.walkietalkie.biz_common.bluetooth.BluetoothSdkManager
import com.vivo.walkietalkie.biz_common.bluetooth.SdkObserver
import com.vivo.walkietalkie.biz_common.bluetooth.TalkButtonTask
import java.util.concurrent.CopyOnWriteArraySet
import walkietalkie.bluetooth.gatt.BleConnectionManager
import walkietalkie.bluetooth.gatt.BtUtils
import walkietalkie.bluetooth.gatt.CallHelpManager

/**
 * The intercom session the panel and its sheet drive (the container's state machine): the
 * Bluetooth engine, BluetoothSdkManager, seen through BluetoothManagerApi.
 */
class IntercomSession(val context: Context) : BluetoothManagerApi, StateMachineProvider {

    /**
     * Looked up on each read, so methods copy it to a local and use one instance throughout.
     */
    private val manager: BluetoothSdkManager get() = BluetoothSdkManager.getInstance(context)

    /** The sheet's connect countdowns, kept while they run. */
    val listeners: MutableSet<SdkObserver> = CopyOnWriteArraySet()

    override fun getStateMachine(): BluetoothManagerApi = this

    /** Forgets the devices heard. */
    override fun clearAll() {
        manager.intercomDevices.clear()
    }

    /**
     * The set keeps one entry for an observer registered twice, and iteration is safe while
     * observers come and go.
     */
    override fun registerListener(sdkObserver: SdkObserver) {
        listeners.add(sdkObserver)
    }

    override fun unregisterListener(sdkObserver: SdkObserver) {
        listeners.remove(sdkObserver)
    }

    /**
     * Starts the GATT connection to a device already heard; an unknown id is only logged.
     */
    override fun selectDevice(deviceId: String) {
        val sdkManager = manager
        // Checked before the engine: an unavailable feature returns even when an engine exists.
        if (!sdkManager.isFeatureAvailable()) {
            LogUtils.warn("BluetoothSdkManager_BLE_CONN", "[connectBleDevice]  feature is not on available, return")
            return
        }
        // With no engine the call returns silently.
        val intercom = sdkManager.sdk ?: return
        // The engine's shared lock serializes this with BluetoothSdkManager's own calls.
        synchronized(BluetoothSdkManager.LOCK) {
            try {
                val device = sdkManager.intercomDevices[deviceId]
                if (device != null) {
                    LogUtils.debug("BluetoothSdkManager_BLE_CONN", " connectBleDevice, did:" + LogUtils.lastFiveChars(deviceId))
                    CallHelpManager.getInstance(intercom.context).logInterface("startConnectDevice")
                    // With Bluetooth off nothing is started, and no further log is written.
                    if (BtUtils.isBluetoothOn()) {
                        intercom.connectionManager?.startConnect(device.btDevice, deviceId, device.name, false, 0)
                    }
                } else {
                    LogUtils.warn("BluetoothSdkManager_BLE_CONN", " connectBleDevice, not found did:" + LogUtils.lastFiveChars(deviceId))
                }
            } catch (e: Exception) {
                LogUtils.errorWithException("BluetoothSdkManager_BLE_CONN", " connectBleDevice error", e)
            }
        }
    }

    /** Asks the engine to scan and advertise at full speed again; true when it agreed. */
    override fun isConnected(): Boolean {
        val sdkManager = manager
        if (!sdkManager.isFeatureAvailable()) {
            LogUtils.warn("BluetoothSdkManager", "[setNeedScanningOrBroadcastingAccelerate] feature is not on available, return")
            return false
        }
        val intercom = sdkManager.sdk ?: return false
        synchronized(BluetoothSdkManager.LOCK) {
            return try {
                val code = intercom.setNeedScanningOrBroadcastingAccelerate(2)
                LogUtils.debug("BluetoothSdkManager", "setNeedScanningOrBroadcastingAccelerate:true, errCode=$code")
                // Only error code 0 counts as agreement.
                code == 0
            } catch (e: Exception) {
                LogUtils.errorWithException("BluetoothSdkManager", "setNeedScanningOrBroadcastingAccelerate error", e)
                false
            }
        }
    }

    /** How long a connect request waits for the other side. */
    override fun getDuration(): Long = 30000L

    /**
     * What is left of the wait for deviceId's answer, counted from when the engine sent our
     * request (BleConnectionManager.connectTimeoutStart, for connectingDevId); null with no
     * request open to that device.
     */
    override fun getTimestamp(deviceId: String?): Long? {
        val connection = BleConnectionManager.getInstance(context)
        // A connectTimeoutStart of 0 or less means no request is open.
        if (connection.connectTimeoutStart <= 0L || connection.connectingDevId != deviceId) return null
        // For example, a request started 12000 ms ago leaves 30000 - 12000 = 18000 ms. The result
        // is not clamped, so past 30 s it is negative.
        return getDuration() - (System.currentTimeMillis() - connection.connectTimeoutStart)
    }

    override fun findDevice(deviceId: String?): BluetoothDeviceInfo? = manager.intercomDevices[deviceId]

    /** The own device. */
    override fun getCurrentDevice(): BluetoothDeviceInfo = manager.deviceInfo

    /** Push-to-talk: pressed (true) starts sending the voice, released (false) stops it. */
    override fun setEnabled(enabled: Boolean) {
        val sdkManager = manager
        // Runs on the engine's BLE executor; the caller's thread does not wait.
        sdkManager.getBleExecutor().execute(TalkButtonTask(sdkManager, false, enabled, 0))
    }

    /**
     * Frees the radio for the intercom once the user agreed in the sheet's dialog: the other
     * Bluetooth devices are disconnected (and marked to be reconnected later).
     */
    override fun startScan() {
        val devices = ConnectivityUtils.getConnectedBluetoothDevices(context)
        devices.forEach { ConnectivityUtils.disconnectBluetooth(it) }
        // Written only when something was disconnected. An empty list leaves any earlier value as
        // it is.
        if (devices.isNotEmpty()) {
            // Settings.Global outlives the process, so the flag survives restarts.
            Settings.Global.putInt(context.contentResolver, "wk_bth_disconnected_catch", 1)
        }
    }

    /** Marks a device heard as relaying (or not). */
    override fun updateDevice(deviceId: String?, relay: Boolean) {
        // An unknown id is ignored.
        manager.intercomDevices[deviceId]?.relay = relay
    }

    /** Ends the link with a removed device. */
    override fun removeDevice(deviceId: String?) {
        // Passes -1 as the reason, not connectionStatus.disconnectReason as the notification's
        // action does.
        manager.disconnectBleDevice(-1, deviceId)
    }
}
