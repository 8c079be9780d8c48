/*
 * Converts the raw text fields of a received SOS message into typed values and passes them to the
 * data manager in one update.
 */
package com.vivo.walkietalkie.biz_common.bluetooth

import java.nio.ByteBuffer
import java.nio.charset.Charset

suspend fun BluetoothOperator.receiveSoSDataTask(
    data: ByteArray,
    latitude: String?,
    longitude: String?,
    deviceID: String?,
    name: String?,
    sendTime: Long,
    power: String?,
    updateTime: Long,
    deviceType: String?,
    onlineStatus: Int,
    relay: Boolean,
    distressStatus: Int
) {
    // The payload is decoded as UTF-16, so a byte-order mark, if present, sets the byte order;
    // otherwise big-endian is assumed.
    val message = Charset.forName("UTF-16").decode(ByteBuffer.wrap(data)).toString()
    // Missing or unparseable coordinates become 1000.0, which is outside any valid latitude or
    // longitude.
    val latitudeValue: Double = parseDoubleOrNull(latitude) ?: 1000.0
    val longitudeValue: Double = parseDoubleOrNull(longitude) ?: 1000.0
    val battery: Int = power?.toIntOrNull() ?: 0
    val sourceDeviceType: Int = indexOfDeviceType(deviceType)

    dataManager.updateSosInfo(
        deviceID,
        name,
        sendTime,
        battery,
        latitudeValue,
        longitudeValue,
        updateTime,
        sourceDeviceType,
        onlineStatus,
        message,
        relay,
        distressStatus
    )
}
