/*
 * Inline helper that only calls block, with no locking or dispatching.
 */
package com.vivo.walkietalkie.biz_common.system

internal suspend inline fun SystemStateManager.runStateUpdate(
    block: suspend () -> Unit
) = block()
