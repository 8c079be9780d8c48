/*
 * Emits a copy of the current state with atomicNotification set; handleAtomicSwitchBundle calls
 * it.
 */
package com.vivo.walkietalkie.biz_common.system

internal suspend fun SystemStateManager.applyAtomicNotificationFromSwitch(atomicNotification: Boolean) {
    stateFlow.emit(stateFlow.value.copy(atomicNotification = atomicNotification))
}
