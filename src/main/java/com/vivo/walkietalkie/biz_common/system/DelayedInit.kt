/*
 * Suspends for half a second without blocking the thread, then runs initState.
 */
package com.vivo.walkietalkie.biz_common.system

import kotlinx.coroutines.delay

internal suspend fun SystemStateManager.delayedInit() {
    delay(500) // 延迟500ms
    initState()
}
