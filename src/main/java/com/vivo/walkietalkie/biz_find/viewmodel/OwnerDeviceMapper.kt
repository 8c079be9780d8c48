/*
 * Builds an OwnerDeviceEntry from a device's view data plus the system and permission state.
 * Network and location problems become small integer codes. Both click actions wrap the same view
 * model, so the entry can call back into it.
 */
package com.vivo.walkietalkie.biz_find.viewmodel

import com.vivo.walkietalkie.biz_common.data.UserViewData
import com.vivo.walkietalkie.biz_common.system.SystemState
import com.vivo.walkietalkie.biz_find.entry.LocationEntry
import com.vivo.walkietalkie.biz_find.entry.OwnerDeviceEntry
import app.permission.PermissionState

class OwnerDeviceMapper(
    private val viewModel: DiscoverViewModel
) {
    fun map(
        device: UserViewData,
        systemState: SystemState,
        permissionState: PermissionState,
        bodyContent: String
    ): OwnerDeviceEntry {
        val networkState = if (systemState.hasActiveConnection()) {
            0
        } else {
            1
        }

        val locationEntry = LocationEntry(
            lat = device.lat,
            lng = device.lng,
            time = device.locationTime,
            errorCode = when {
                !permissionState.hasLocationAccess -> 2
                !systemState.locationSwitch -> 1
                else -> 0
            },
            openLocation = OwnerLocationAction(viewModel)
        )

        return OwnerDeviceEntry(
            deviceName = device.productName,
            deviceStatus = device.state,
            networkState = networkState,
            locationEntry = locationEntry,
            intercomState = device.intercomStatus,
            bodyContent = device.bodyCondition,
            openBluetooth = OwnerBluetoothAction(viewModel)
        )
    }
}
