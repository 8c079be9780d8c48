package com.vivo.walkietalkie.biz_common.data

/**
 * 解析连接状态信息
 *
 * @param connectInfo 连接信息。
 * @param ownerInfo 所属者信息。
 * @param deviceId 设备ID。
 * @return 连接状态信息。
 */
fun resolveConnectStatus(
    connectInfo: ConnectStatusInfo?,
    ownerInfo: OwnerInfo?,
    deviceId: String,
): ConnectStatus {
    // 所属者信息指向该设备时，优先使用其连接和对讲状态
    if (ownerInfo != null && ownerInfo.otherDeviceId == deviceId) {
        return ConnectStatus(ownerInfo.connectStatus, ownerInfo.intercomStatus, deviceId, true)
    }
    // Without matching owner info, the connection status comes from connectInfo, the intercom
    // status is fixed at 105, and the last flag is false.
    if (connectInfo != null) {
        return ConnectStatus(connectInfo.connectStatus, 105, deviceId, false)
    }
    // With no info at all, the connection status is 0 and the intercom status is 105.
    return ConnectStatus(0, 105, deviceId, false)
}
