/*
 * Queries mobile and Wi-Fi availability, logs both and writes them into the state in one update.
 */
package com.vivo.walkietalkie.biz_common.system

import com.vivo.libbase.log.LogUtils

internal suspend fun SystemStateManager.openNetwork() {
    val mobileEnabled = searchMobileEnable()

    val wifiEnabled = searchWifiEnable()

    LogUtils.debug(
        Tag,
        "openNetwork : result " + " me:$mobileEnabled" + " we:$wifiEnabled"
    )

    // Both searches must return non-null, because a null result throws here before any state is
    // emitted.
    updateStateSync {
        applyNetworkEnables(wifiEnabled!!, mobileEnabled!!)
    }
}
