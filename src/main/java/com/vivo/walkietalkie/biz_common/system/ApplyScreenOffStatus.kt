/*
 * Maps screenStatus onto the screenOff field, so true is stored as screenOff = true.
 */
package com.vivo.walkietalkie.biz_common.system

internal suspend fun SystemStateManager.applyScreenOffStatus(screenStatus: Boolean) {
    stateFlow.emit(stateFlow.value.copy(screenOff = screenStatus))
}
