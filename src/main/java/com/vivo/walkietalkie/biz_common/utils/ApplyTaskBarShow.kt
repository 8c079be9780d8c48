/*
 * Reads whether the task bar is shown for other apps and emits the result on gestureStateFlow only
 * when it differs from the cached gestureEnabled.
 */
package com.vivo.walkietalkie.biz_common.utils

import android.provider.Settings
import com.vivo.libbase.log.LogUtils

internal suspend fun ConfigChangeManager.applyTaskBarShow() {
    var isGestureEnabled = false
    try {
        // 查询任务栏是否对其他应用显示的系统设置
        if (Settings.System.getInt(
                application.contentResolver,
                "pref_task_bar_show_for_others"
            ) == 1
        ) {
            isGestureEnabled = true
        }
    } catch (e: Settings.SettingNotFoundException) {
        LogUtils.error("ConfigChangeManager", "getLauncherTaskBarShow: err: = ${e.message}")
    }
    LogUtils.debug(
        "ConfigChangeManager",
        "updateTaskBarShowOrNot: $gestureEnabled  $isGestureEnabled"
    )
    if (gestureEnabled != isGestureEnabled) {
        gestureEnabled = isGestureEnabled
        gestureStateFlow.emit(isGestureEnabled)
    }
}
