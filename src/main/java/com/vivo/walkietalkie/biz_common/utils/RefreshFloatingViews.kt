/*
 * For every live weak reference in configListeners, casts the referent to FloatingRequestView and
 * skips cleared references. On foldable devices only, it re-applies fold mode when the view's fold
 * state manager values differ from what the view last recorded.
 */
package com.vivo.walkietalkie.biz_common.utils

import com.vivo.libbase.log.LogUtils
import com.vivo.libbase.utils.DeviceUtils
import floating.view.FloatingRequestView

internal suspend fun ConfigChangeManager.refreshFloatingViews() {
    configListeners.forEach {
        val configListener = it.get()
        configListener?.let {
            val floatingRequestView = configListener as FloatingRequestView
            if ("foldable" == DeviceUtils.getDeviceType()) {
                val deviceType = floatingRequestView.foldStateManager.deviceType
                val foldState = floatingRequestView.foldStateManager.lastFoldState
                // Only one branch runs per call: if deviceType and fold state both changed, only
                // lastDisplayState is updated now, and lastDisplayType catches up on a later call.
                if (floatingRequestView.lastDisplayState != deviceType) {
                    floatingRequestView.setFoldMode(deviceType)
                    floatingRequestView.lastDisplayState = deviceType
                } else if (foldState != floatingRequestView.lastDisplayType) {
                    floatingRequestView.setFoldMode(deviceType)
                    floatingRequestView.lastDisplayType = foldState
                }
                LogUtils.debug(
                    " FloatingView",
                    "onConfigurationChanged:${deviceType} $foldState"
                )
            }
        }
    }
}
