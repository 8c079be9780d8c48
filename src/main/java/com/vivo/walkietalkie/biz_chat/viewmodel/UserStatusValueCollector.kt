/*
 * Forwards each UserViewData's state number unchanged to back userStatus. UserOnlineCollector
 * treats 0 as online.
 */
package com.vivo.walkietalkie.biz_chat.viewmodel

import com.vivo.walkietalkie.biz_common.data.UserViewData

import kotlinx.coroutines.flow.FlowCollector

class UserStatusValueCollector(private val downstream: FlowCollector<Int>) : FlowCollector<UserViewData> {
    override suspend fun emit(value: UserViewData) {
        downstream.emit(value.state)
    }
}
