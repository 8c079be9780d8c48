package com.vivo.walkietalkie.biz_common.data

/**
 * Location report for one device; stateCode is stored as given.
 */
data class LocationChangeInfo(
    val deviceId: String,
    val latitude: Double,
    val longitude:Double,
    val locationTime:Long,
    val updateTime:Long,
    val address:String,
    val stateCode:Int
)
