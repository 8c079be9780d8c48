/*
 * Handles the observer's switchState result the same way as handleAtomicSwitchBundle, but it
 * accepts a null bundle and applies the value through the observer setter.
 */
package com.vivo.walkietalkie.biz_common.system

import android.os.Bundle

import com.vivo.libbase.log.LogUtils

internal suspend fun SystemStateManager.handleSwitchStateBundle(result: Bundle?) {
    try {
        // A null bundle or a missing key skips the update silently; parse errors are only logged.
        result?.getString("switchState")?.let {
            val atomicNotification = SystemStateManager.parseSwitchState(it)

            updateStateSync {
                applyAtomicNotificationFromObserver(atomicNotification)
            }
            LogUtils.debug(Tag, "ContentObserver switchState: " + stateFlow.value.toString())
        }

    } catch (e: Exception) {
        LogUtils.debug(Tag, "Error processing result: ${e.message}")
    }
}
