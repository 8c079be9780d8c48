/*
 * Writes the Wi-Fi and mobile availability flags, we and me, into one emitted state copy.
 */
package com.vivo.walkietalkie.biz_common.system

internal suspend fun SystemStateManager.applyNetworkEnables(
    we: Boolean,
    me: Boolean
) {
    stateFlow.emit(
        stateFlow.value.copy(
            wifiEnable = we,
            mobileEnable = me
        )
    )
}
