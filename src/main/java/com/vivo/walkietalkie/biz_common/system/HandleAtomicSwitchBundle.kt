/*
 * Reads the switchState string from a bundle, parses it into the atomic-notification flag with
 * parseSwitchState, applies it through updateStateSync and logs the resulting state.
 */
package com.vivo.walkietalkie.biz_common.system

import android.os.Bundle

import com.vivo.libbase.log.LogUtils

internal suspend fun SystemStateManager.handleAtomicSwitchBundle(bundle: Bundle) {
    try {
        // A missing key gives null, so nothing is parsed, emitted or logged.
        bundle.getString("switchState")?.let {
            val atomicNotification = SystemStateManager.parseSwitchState(it)

            updateStateSync {
                applyAtomicNotificationFromSwitch(atomicNotification)
            }
            LogUtils.debug(Tag, "switchState: " + stateFlow.value.toString())
        }

    } catch (e: Exception) {
        LogUtils.debug(Tag, "Error processing result: ${e.message}")
    }
}
