/*
 * Reacts to a configuration change by recomputing the fold type and the orientation, caching and
 * emitting each one only when it changed. Fold listeners are notified on the main thread before
 * lastUpdateTime is set. Floating views are always refreshed on the main thread at the end, even
 * when nothing changed.
 */
package com.vivo.walkietalkie.biz_common.utils

import android.content.res.Configuration
import android.os.SystemClock
import com.vivo.libbase.log.LogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ConfigChangeManager.handleConfigurationChanged(config: Configuration) {
    // 检测折叠屏状态
    val newFoldType = getFoldStateByConfig(config)
    LogUtils.debug("ConfigChangeManager", "onConfigurationChanged: state = $newFoldType")
    if (deviceType != newFoldType) {
        // 缓存变化
        deviceType = newFoldType
        // 发射折叠屏状态变化
        deviceTypeFlow.emit(newFoldType)
        withContext(Dispatchers.Main) {
            // 确保在主线程执行
            notifyFoldStateListeners(newFoldType)
        }
        // lastUpdateTime holds the elapsed-realtime moment at which the fold type became 1, and -1
        // for any other type.
        lastUpdateTime = if (newFoldType == 1) SystemClock.elapsedRealtime() else -1
    }
    // 检测横竖屏状态
    val currentOrientation = config.orientation
    if (lastFoldState != currentOrientation) {
        // 缓存变化
        lastFoldState = currentOrientation
        // 发射横竖屏状态变化
        screenLayoutFlow.emit(currentOrientation)
    }
    withContext(Dispatchers.Main) {
        refreshFloatingViews()
    }
}
