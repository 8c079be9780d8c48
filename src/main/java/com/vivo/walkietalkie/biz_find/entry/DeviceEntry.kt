/*
 * Holds one device's identity, status, signal, battery, last position and message body, plus a few
 * values declared outside the constructor.
 */
package com.vivo.walkietalkie.biz_find.entry

data class DeviceEntry(
    val deviceId: String?,
    val deviceName: String?,
    val nickName: String?,
    val deviceType: String?,
    val deviceStatus: Int,
    val deviceSignal: Int,
    val deviceBattery: Int,
    val deviceLat: Double?,
    val deviceLng: Double?,
    val locationTime: Long?,
    val bodyContent: String?,
    val updateTimeStamp: Long?,
    val isRead: Boolean,
    val isSpeaking: Boolean,
    val onlineState: Int,
    val isRelay: Boolean,
    val connectStatus: Int,
) {
    /**
     * Fixed at construction, so a deviceStatus of 0 means offline. Body properties like this one
     * are left out of equals, hashCode and copy.
     */
    val isOffline: Boolean = deviceStatus == 0
    /**
     * Mutable and starts at -1; copy gives a new instance -1 again.
     */
    var previousStatus = -1
    val connect: () -> Unit = {}
}
