/*
 * Derives a status code from the permission and the location switch, then pairs a copy of the
 * entry that carries the code with the optional location info.
 */
package com.vivo.walkietalkie.biz_find.viewmodel

import app.permission.PermissionState
import com.vivo.walkietalkie.biz_common.data.LocationChangeInfo
import com.vivo.walkietalkie.biz_common.system.SystemState
import com.vivo.walkietalkie.biz_find.entry.LocationEntry

fun buildLocationEntry(
    entry: LocationEntry,
    systemState: SystemState,
    permission: PermissionState,
    locationInfo: LocationChangeInfo?
): SosLocationData {
    // 2: permission missing, 1: location switch off, 0: location available
    val status = when {
        // Permission is checked first, so a device that lacks both the permission and the switch
        // gets 2.
        permission.hasLocationAccess.not() -> 2
        systemState.locationSwitch.not() -> 1
        else -> 0
    }
    return SosLocationData(
        entry.copy(errorCode = status),
        locationInfo
    )
}
