/*
 * Copies isLocationEnabled into the locationSwitch field of an emitted state copy.
 */
package com.vivo.walkietalkie.biz_common.system

internal suspend fun SystemStateManager.applyLocationEnabled(isLocationEnabled: Boolean) {
    stateFlow.emit(stateFlow.value.copy(locationSwitch = isLocationEnabled))
}
