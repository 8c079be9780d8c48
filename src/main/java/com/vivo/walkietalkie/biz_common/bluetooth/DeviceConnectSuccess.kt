/*
 * Handles a reported connection: a null id returns at once, connect value 2 stores the device
 * through saveDeviceByUser, the id and value are logged, and the talk notifications may be
 * cancelled.
 */
package com.vivo.walkietalkie.biz_common.bluetooth

internal suspend fun BluetoothOperator.deviceConnectSuccess(deviceId: String?, connect: Int) {
    deviceId ?: return
    if (connect == 2) {
        dataManager.saveDeviceByUser(deviceId, true)
    }
    val builder = StringBuilder("deviceConnectSuccess ").append(deviceId).append(" connect ")
    androidx.preference.CommonCalls.logValueAppended(connect, builder, "BluetoothOperator")
    // Both talk-request notifications are taken away for every connect value except 1, including 2.
    if (connect != 1) {
        statisticsReporter.cancelNotification(1100)
        statisticsReporter.cancelNotification(1101)
    }
}
