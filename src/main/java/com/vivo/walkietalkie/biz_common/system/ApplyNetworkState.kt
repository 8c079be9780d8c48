/*
 * Sets Wi-Fi availability, the mobile switch and mobile availability in one emission, so
 * collectors get all three changes in a single state value.
 */
package com.vivo.walkietalkie.biz_common.system

internal suspend fun SystemStateManager.applyNetworkState(
    wifi: Boolean,
    mobileSwitch: Boolean,
    mobile: Boolean,
) {
    stateFlow.emit(
        stateFlow.value.copy(
            wifiEnable = wifi,
            mobileSwitch = mobileSwitch,
            mobileEnable = mobile
        )
    )
}
