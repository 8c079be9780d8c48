/*
 * Returns the first value that the device-info flow for deviceId emits, suspending until one
 * arrives.
 */
package com.vivo.walkietalkie.biz_common.bluetooth

import kotlinx.coroutines.flow.first

internal suspend fun queryDeviceInfoById(
    operator: BluetoothOperator,
    deviceId: String
): Any? {
    return operator.dataManager.observeDeviceInfo(deviceId).first()
}
