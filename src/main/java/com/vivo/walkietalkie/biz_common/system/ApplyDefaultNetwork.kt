/*
 * Stores whether the default network is cellular, and reads the Wi-Fi switch live from
 * wifiManager.
 */
package com.vivo.walkietalkie.biz_common.system

internal suspend fun SystemStateManager.applyDefaultNetwork(isCellular: Boolean) {
    stateFlow.emit(
        stateFlow.value.copy(
            wifiSwitch = wifiManager.isWifiEnabled,
            mobileSwitch = isCellular
        )
    )
}
