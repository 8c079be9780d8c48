/*
 * Combines system and permission state into one flag that is true only when the location switch,
 * location access, the passed flag and the Bluetooth switch are all on.
 */
package com.vivo.walkietalkie.biz_common.location

import com.vivo.walkietalkie.biz_common.system.SystemState
import app.permission.PermissionState

class PermissionAndStateLambda : suspend (SystemState, PermissionState, Boolean) -> Boolean {
    override suspend fun invoke(systemState: SystemState, permissionState: PermissionState, flag: Boolean): Boolean {
        return systemState.locationSwitch && permissionState.hasLocationAccess && flag && systemState.bluetoothSwitch
    }
}
