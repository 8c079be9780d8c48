/*
 * Forwards only the location-access flag of each permission state to the wrapped Boolean
 * collector, one emit per state.
 */
package com.vivo.walkietalkie.biz_find.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import app.permission.PermissionState

class FlagMapper(
    private val upstream: FlowCollector<Boolean?>
) : FlowCollector<PermissionState>{
    override suspend fun emit(it: PermissionState) {
        upstream.emit(it.hasLocationAccess)
    }
}
