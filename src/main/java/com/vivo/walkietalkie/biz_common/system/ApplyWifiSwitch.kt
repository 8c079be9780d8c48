/*
 * Emits a state copy whose wifiSwitch field takes the given value.
 */
package com.vivo.walkietalkie.biz_common.system

internal suspend fun SystemStateManager.applyWifiSwitch(wifiSwitch: Boolean) {
    stateFlow.emit(stateFlow.value.copy(wifiSwitch = wifiSwitch))
}
