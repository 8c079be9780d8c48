/*
 * Emits a copy of the current state with bluetoothSwitch replaced by the argument.
 */
package com.vivo.walkietalkie.biz_common.system

internal suspend fun SystemStateManager.applyBluetoothOpen(bluetoothSwitch: Boolean) {
    stateFlow.emit(stateFlow.value.copy(bluetoothSwitch = bluetoothSwitch))
}
