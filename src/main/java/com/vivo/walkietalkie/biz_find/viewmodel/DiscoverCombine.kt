/*
 * Builds one DiscoverUiState from an array of the latest upstream values: slot 0 is the user list,
 * slot 2 the system state, slot 3 the permissions and slot 4 the owner's data. The owner's entry
 * is built first because each user's distance is measured against its location. Users are then
 * split into located and unlocated lists in input order, a disconnect count is tallied, and
 * exactly one state is emitted per call.
 */
package com.vivo.walkietalkie.biz_find.viewmodel

import com.vivo.libmap.utils.MapUtils
import app.permission.PermissionState
import model.DiscoverUiState
import com.vivo.walkietalkie.biz_common.data.PreferencesKeys
import com.vivo.walkietalkie.biz_common.data.UserViewData
import com.vivo.walkietalkie.biz_common.data.WalkiePreference
import com.vivo.walkietalkie.biz_common.system.SystemState
import com.vivo.walkietalkie.biz_find.entry.DeviceEntry
import com.vivo.walkietalkie.biz_find.entry.LocationEntry
import com.vivo.walkietalkie.biz_find.entry.OwnerDeviceEntry
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun DiscoverViewModel.combineDiscoverState(
    collector: FlowCollector<DiscoverUiState>,
    array: Array<Any?>
) {
    // Casts go by position; a wrong type in slots 2 to 4 throws ClassCastException here, while
    // this list cast only checks that slot 0 is a List.
    val userDataList = array[0] as List<UserViewData>
    // Slot 1 is the message list (DiscoverViewModel's discoverFlows), unused here.
    array[1] as List<*>
    val systemState = array[2] as SystemState
    val permissions = array[3] as PermissionState
    val ownerViewData = array[4] as UserViewData
    // Slot 5 (the owner's connected-devices count) is cast but unused.
    array[5] as Int?

    val conservationDevices = mutableListOf<DeviceEntry>()
    val justRelayDevices = mutableListOf<DeviceEntry>()
    var disconnectCount = 0

    // 1: no active connection, 0: connected
    val networkStatus =
        if (!systemState.hasActiveConnection()) 1 else 0
    // 2: permission missing, 1: location switch closed, 0: available
    val locationStatus = when {
        !permissions.hasLocationAccess -> 2
        !systemState.locationSwitch -> 1
        else -> 0
    }

    // The owner's location carries locationStatus as its errorCode, and distances below are
    // computed only when it is 0.
    val ownerDeviceLocation = LocationEntry(
        lat = ownerViewData.lat,
        lng = ownerViewData.lng,
        time = ownerViewData.locationTime,
        errorCode = locationStatus,
        openLocation = { openLocation() }
    )

    val ownerDeviceEntry = OwnerDeviceEntry(
        deviceName = ownerViewData.productName,
        deviceStatus = ownerViewData.state,
        networkState = networkStatus,
        locationEntry = ownerDeviceLocation,
        intercomState = ownerViewData.intercomStatus,
        bodyContent = ownerViewData.bodyCondition,
        bodyUpdateTime = ownerViewData.updateTimeStamp,
        openBluetooth = { openBluetooth() }
    )
    userDataList.forEach { userData ->
        val deviceTypeNames = PreferencesKeys.DEVICE_TYPES
        // Values 0 to 5 index DEVICE_TYPES, and 6 or above map to "other", so deviceType 7 gives
        // "other".
        val deviceType = if (userData.deviceType >= 6) {
            "other"
        } else {
            val typeIndex = userData.deviceType
            deviceTypeNames[typeIndex]
        }
        // An isRead of 0 sets needBye, so DeviceEntry.isRead is true only when userData.isRead is
        // non-zero.
        val needBye = userData.isRead == 0
        val connectState = userData.intercomStatus == 1

        val device = userData.run {
            DeviceEntry(
                deviceId = deviceId,
                deviceName = productName,
                nickName = nickName,
                deviceType = deviceType,
                deviceStatus = state,
                deviceSignal = signalStrenth,
                deviceBattery = devicePower,
                deviceLat = lat,
                deviceLng = lng,
                locationTime = locationTime,
                bodyContent = bodyCondition,
                updateTimeStamp = updateTimeStamp,
                isRead = !needBye,
                isSpeaking = connectState,
                onlineState = onlineState,
                isRelay = isRelay,
                connectStatus = deviceConnectState
            )
        }

        // A device with usable coordinates joins locatedDevices even when no distance can be
        // computed; otherwise it joins unlocatedDevices.
        if (MapUtils.locationAvilable(userData.lat, userData.lng)) {
            // Distance is only known when the owner's own location is usable
            val ownerLocation = ownerDeviceEntry.locationEntry
            if (ownerLocation != null && ownerLocation.errorCode == 0 && ownerLocation.isLocationValid()) {
                // Gets the distance truncated to Int; it is left untouched when the owner lacks
                // permission, has location off or holds an invalid fix.
                device.previousStatus = MapUtils.calculateDistance(
                    ownerLocation.lat,
                    ownerLocation.lng,
                    userData.lat,
                    userData.lng
                ).toInt()
            }
            conservationDevices.add(device)
        } else {
            justRelayDevices.add(device)
        }

        // Counts users with isRead 1 and source 1, whichever list the device joined.
        if (userData.isRead == 1 && userData.source == 1) {
            disconnectCount++
        }
    }

    // The lists are created fresh on each call, so a later call never changes a state that was
    // already emitted.
    collector.emit(
        DiscoverUiState(
            owner = ownerDeviceEntry,
            locatedDevices = conservationDevices,
            unlocatedDevices = justRelayDevices,
            disconnectCount = disconnectCount
        )
    )
}
