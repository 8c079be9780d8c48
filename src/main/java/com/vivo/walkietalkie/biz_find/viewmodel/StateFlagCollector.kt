/*
 * Maps each PermissionState to its hasLocationAccess value and passes that flag on to the wrapped
 * upstream collector.
 */
package com.vivo.walkietalkie.biz_find.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import app.permission.PermissionState

/**
 * 收集状态标记
 * @param upstream 上游收集器
 */
class StateFlagCollector(
    private val upstream: FlowCollector<Boolean?>
) : FlowCollector<PermissionState> {
    override suspend fun emit(value: PermissionState) {
        upstream.emit(value.hasLocationAccess)
    }
}
