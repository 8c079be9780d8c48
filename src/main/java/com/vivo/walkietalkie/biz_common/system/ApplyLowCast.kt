/*
 * Stores the integer lowCast value unchanged in a newly emitted state copy.
 */
package com.vivo.walkietalkie.biz_common.system

internal suspend fun SystemStateManager.applyLowCast(enable: Int) {
    stateFlow.emit(stateFlow.value.copy(lowCast = enable))
}
