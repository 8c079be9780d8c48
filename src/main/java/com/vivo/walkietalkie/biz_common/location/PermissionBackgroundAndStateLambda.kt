/*
 * Reports whether location can be used in the background: true only when the location switch is on
 * and both foreground and background location access are granted.
 */
package com.vivo.walkietalkie.biz_common.location

import com.vivo.walkietalkie.biz_common.system.SystemState
import app.permission.PermissionState

class PermissionBackgroundAndStateLambda : suspend (SystemState, PermissionState) -> Boolean {
    override suspend fun invoke(systemState: SystemState, permissionState: PermissionState): Boolean {
        return systemState.locationSwitch && permissionState.hasLocationAccess && permissionState.hasBackgroundLocationAccess
    }
}
