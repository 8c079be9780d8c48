/*
 * Adapts a permission-state flow to a Boolean flow by forwarding each state's Bluetooth-access
 * flag to the wrapped downstream collector.
 */
package com.vivo.walkietalkie.ui

import kotlinx.coroutines.flow.FlowCollector
import app.permission.PermissionState

internal class BooleanMapCollector(
    private val downstream: FlowCollector<Boolean>,
) : FlowCollector<PermissionState> {

    /**
     * Only the Bluetooth grant is passed on.
     */
    override suspend fun emit(value: PermissionState) {
        downstream.emit(value.hasBluetoothAccess)
    }

}
