package com.vivo.walkietalkie.biz_common.data

/**
 * Immutable snapshot pairing a device id with its connection status code; equality compares both
 * fields.
 */
data class ConnectStatusInfo(val deviceId: String, val connectStatus: Int)
