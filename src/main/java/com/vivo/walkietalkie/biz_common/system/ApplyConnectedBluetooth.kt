/*
 * Publishes the Bluetooth connection types into the shared state, and clears them when no device
 * is in the set.
 */
package com.vivo.walkietalkie.biz_common.system

import android.bluetooth.BluetoothDevice

internal suspend fun SystemStateManager.applyConnectedBluetooth(
    devices: MutableSet<BluetoothDevice>,
    connectTypes: MutableSet<Int>
) {
    // Example: an empty devices set with connectTypes {2} still stores an empty set, because
    // devices decides the result.
    if (devices.size > 0) {
        stateFlow.emit(stateFlow.value.copy(connectTypes = connectTypes))
    } else {
        // 蓝牙未连接
        stateFlow.emit(stateFlow.value.copy(connectTypes = emptySet<Int>()))
    }
}
