/*
 * Persists a connection message with the caller's time, state and resend id, and skips the call
 * when the device id is null.
 */
package com.vivo.walkietalkie.biz_common.bluetooth

suspend fun BluetoothOperator.saveConnectDataTask(
    deviceId: String?,
    name: String?,
    type: Int,
    data: ByteArray?,
    text: String?,
    time: Long,
    state: Int,
    resendId: Int
) {
    if (deviceId == null) return

    dataManager.saveConnectData(deviceId, name, type, data, text, time, state, resendId)
}
