/*
 * Reads the secure navigation_gesture_on setting, which defaults to 0 when absent, and emits it on
 * orientationFlow only when it differs from the cached lastOrientation, which is updated before
 * the emit.
 */
package com.vivo.walkietalkie.biz_common.utils

import android.provider.Settings
import com.vivo.libbase.log.LogUtils

internal suspend fun ConfigChangeManager.applyGestureState() {
    val navGestureState = Settings.Secure.getInt(
        application.contentResolver,
        "navigation_gesture_on",
        0
    )
    LogUtils.debug(
        "ConfigChangeManager",
        "updateGestureState: $lastOrientation  $navGestureState"
    )
    if (lastOrientation != navGestureState) {
        lastOrientation = navGestureState
        orientationFlow.emit(navGestureState)
    }
}
