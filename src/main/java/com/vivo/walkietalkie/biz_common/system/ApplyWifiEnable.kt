/*
 * Marks Wi-Fi as available; it takes no argument and only ever sets true.
 */
package com.vivo.walkietalkie.biz_common.system

internal suspend fun SystemStateManager.applyWifiEnable() {
    stateFlow.emit(stateFlow.value.copy(wifiEnable = true))
}
