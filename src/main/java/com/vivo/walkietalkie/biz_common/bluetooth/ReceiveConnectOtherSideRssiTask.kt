package com.vivo.walkietalkie.biz_common.bluetooth

import com.vivo.walkietalkie.biz_common.bluetooth.BluetoothSdkManager.Companion.rssiToLevel
import com.vivo.libbase.log.LogUtils

suspend fun BluetoothOperator.receiveConnectOtherSideRssiTask(
    deviceId: String?,
    rssi: Int?
) {
    if (deviceId == null) return
    // A null rssi is stored as 0, and the log line below uses the same value.
    dataManager.saveConnectRssi(deviceId, rssi ?: 0)
    LogUtils.info(
        "BluetoothOperator", "receiveConnectOtherSideRssi "
                + (rssiToLevel(rssi ?: 0) == 0) + " rssi " + rssi
    )
    // The computed level is discarded; only the logging side above uses it.
    rssiToLevel(rssi ?: 0)
}
