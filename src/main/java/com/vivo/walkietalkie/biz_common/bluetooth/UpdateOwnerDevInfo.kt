/*
 * Stores the new connection state as OwnerInfo, then, unless activeCancel is set, reports the
 * disconnect to workerManager, with a missing otherDeviceId sent as "-1". For intercom statuses
 * other than 103 and 104, offline is false. For those two, the other device's RSSI is read once,
 * and offline is true when rssiToLevel returns 0.
 */
package com.vivo.walkietalkie.biz_common.bluetooth

import com.vivo.walkietalkie.biz_common.bluetooth.BluetoothSdkManager.Companion.rssiToLevel
import com.vivo.walkietalkie.biz_common.data.OwnerInfo

/**
 * 更新设备状态
 *
 * @param connectStatus 连接状态
 * @param intercomStatus 所连接设备的对讲状态
 * @param reason 断开原因
 * @param deviceId 设备号
 * @param otherDeviceId 对方设备号
 * @param activeCancel 对讲是否主动断开
 */
internal suspend fun BluetoothOperator.updateOwnerDevInfo(
    deviceId: String,
    connectStatus: Int,
    intercomStatus: Int,
    otherDeviceId: String?,
    reason: Int,
    activeCancel: Boolean
) {
    val ownerInfo = OwnerInfo(
        connectStatus = connectStatus,
        intercomStatus = intercomStatus,
        disconnectReason = reason,
        deviceId = deviceId,
        otherDeviceId = otherDeviceId ?: "-1"
    )

    dataManager.updateOwnerInfo(ownerInfo)

    if (activeCancel) {
        return
    }

    if ((intercomStatus == 104 || intercomStatus == 103).not()) {
        workerManager.notifyDisconnect(connectStatus, reason, otherDeviceId ?: "-1", false)
        return
    }

    // A null otherDeviceId or a null lookup result uses RSSI 0.
    val bleRssi = otherDeviceId?.let { dataManager.getUserRssiOnce(it) } ?: 0

    val offline = rssiToLevel(bleRssi) == 0

    workerManager.notifyDisconnect(connectStatus, reason, otherDeviceId ?: "-1", offline)
}
