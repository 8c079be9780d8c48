package com.vivo.walkietalkie.biz_find.fragment

import com.vivo.walkietalkie.biz_common.data.UserViewData
import com.vivo.walkietalkie.biz_find.entry.DeviceEntry
import com.vivo.walkietalkie.biz_find.entry.OwnerDeviceEntry

/** A Discover device entry as the map and the sheets take it (UserViewData); unknown values are 0 or empty. */
fun toViewData(entry: DeviceEntry): UserViewData = UserViewData(
    deviceId = entry.deviceId ?: "",
    productName = entry.deviceName ?: "",
    state = entry.deviceStatus,
    deviceType = entry.deviceType?.toIntOrNull() ?: 0,
    lat = entry.deviceLat ?: 0.0,
    lng = entry.deviceLng ?: 0.0,
    locationTime = entry.locationTime ?: 0L,
    signalStrenth = entry.deviceSignal,
    hasSaved = 0,
    bodyCondition = entry.bodyContent ?: "",
    devicePower = entry.deviceBattery,
    updateTimeStamp = entry.updateTimeStamp ?: 0L,
    isRead = if (entry.isRead) 1 else 0,
    intercomStatus = if (entry.isSpeaking) 1 else 0,
    onlineState = entry.onlineState,
    isRelay = entry.isRelay,
    noReminderTime = 0L,
    isDeleted = 0,
    deviceConnectState = entry.connectStatus,
    isSeen = 0,
    hideSound = 0,
    source = 0,
    intercomTimestamp = 0L,
    nickName = entry.nickName,
    sosReceiverTime = 0L,
)

/** The owner's own entry as UserViewData; the owner's id is "-1", its position that of its location entry. */
fun toOwnerViewData(owner: OwnerDeviceEntry): UserViewData = UserViewData(
    deviceId = "-1",
    productName = owner.deviceName ?: "",
    state = owner.deviceStatus,
    deviceType = 0,
    lat = owner.locationEntry?.lat ?: 0.0,
    lng = owner.locationEntry?.lng ?: 0.0,
    locationTime = owner.locationEntry?.time ?: 0L,
    signalStrenth = 0,
    hasSaved = 0,
    bodyCondition = owner.bodyContent ?: "",
    devicePower = 0,
    updateTimeStamp = owner.bodyUpdateTime,
    isRead = 1,
    intercomStatus = owner.intercomState,
    onlineState = 1,
    isRelay = false,
    noReminderTime = 0L,
    isDeleted = 0,
    deviceConnectState = 0,
    isSeen = 1,
    hideSound = 0,
    source = 0,
    intercomTimestamp = 0L,
    nickName = null,
    sosReceiverTime = 0L,
)
