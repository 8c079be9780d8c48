/*
 * Emits a state copy that carries the given battery powerCount.
 */
package com.vivo.walkietalkie.biz_common.system

internal suspend fun SystemStateManager.applyPowerCount(powerCount: Int) {
    stateFlow.emit(stateFlow.value.copy(powerCount = powerCount))
}
