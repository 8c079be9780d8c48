package com.vivo.walkietalkie.biz_common.bluetooth

/**
 * 扫描回调
 *
 * @param latitude 纬度
 * @param longitude 经度
 * @param deviceID 设备号
 * @param name 设备昵称
 * @param battery 电量
 * @param updateTime 更新时间
 * @param deviceType 设备类型
 * @param onlineStatus 在线状态
 * @param rssi 信号强度
 * @param connectStatus 连接状态
 * @param text 文本
 * @param relay 是否中继
 */
internal suspend fun BluetoothOperator.scanBluetoothInfo(
    latitude: String?,
    longitude: String?,
    deviceID: String?,
    name: String?,
    battery: String?,
    updateTime: Long,
    deviceType: String?,
    onlineStatus: Int,
    rssi: Int,
    connectStatus: Int,
    text: String?,
    relay: Boolean
) {
    // Unparseable coordinates become 1000.0, the sentinel used elsewhere for "no location"; a
    // missing or non-numeric battery becomes 0.
    dataManager.updateScanInfo(
        deviceId = deviceID,
        name = name,
        batteryLevel = battery?.toIntOrNull() ?: 0,
        latitude = parseDoubleOrNull(latitude) ?: 1000.0,
        longitude = parseDoubleOrNull(longitude) ?: 1000.0,
        locationTime = updateTime,
        model = indexOfDeviceType(deviceType),
        onlineStatus = onlineStatus,
        rssi = rssi,
        needPair = connectStatus,
        groupId = text,
        needRelay = relay
    )
}
