/*
 * Turns each UserViewData into true exactly when its state is 0, which feeds the location sharing
 * check.
 */
package com.vivo.walkietalkie.biz_chat.viewmodel

import com.vivo.walkietalkie.biz_common.data.UserViewData

import kotlinx.coroutines.flow.FlowCollector

class UserOnlineCollector(private val downstream: FlowCollector<Boolean>) : FlowCollector<UserViewData> {
    override suspend fun emit(value: UserViewData) {
        downstream.emit(value.state == 0)
    }
}
