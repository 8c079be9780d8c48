/*
 * Emits true to the upstream collector when the UserViewData has state 0, and false for any other
 * state.
 */
package com.vivo.walkietalkie.biz_find.viewmodel

import com.vivo.walkietalkie.biz_common.data.UserViewData
import kotlinx.coroutines.flow.FlowCollector

/**
 * 用户标记
 * @param upstream 上游收集器
 */
class UserFlagCollector(
    private val upstream: FlowCollector<Boolean>
) : FlowCollector<UserViewData> {
    override suspend fun emit(value: UserViewData) {
        upstream.emit(value.state == 0)
    }
}
