package com.vivo.walkietalkie.biz_common.data

/**
 * Connection state of the owner device and the device it is paired with.
 */
data class OwnerInfo(
    val deviceId: String,
    val connectStatus: Int,
    val intercomStatus:Int,
    val otherDeviceId:String,
    val disconnectReason:Int
)
