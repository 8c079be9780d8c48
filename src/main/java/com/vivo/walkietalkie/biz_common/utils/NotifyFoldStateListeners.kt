/*
 * Calls onFoldStateChanged on each entry of configList in list order, on the caller's thread.
 */
package com.vivo.walkietalkie.biz_common.utils

internal suspend fun ConfigChangeManager.notifyFoldStateListeners(state: Int) {
    // 同步通知所有已注册的监听器
    configList.forEach {
        it.onFoldStateChanged(state)
    }
}
