/*
 * Turns each user record, which may be null, into a UserWithHide for the wrapped collector.
 */
package com.vivo.walkietalkie.biz_chat.viewmodel

import com.vivo.walkietalkie.biz_common.data.UserViewData
import kotlinx.coroutines.flow.FlowCollector

class UserDataMapCollector(
    val upstream: FlowCollector<UserWithHide>
) : FlowCollector<UserViewData?> {
    override suspend fun emit(value: UserViewData?) {
        // A null record yields null names and hideSound 1.
        upstream.emit(UserWithHide(value?.nickName, value?.productName, value?.hideSound ?: 1))
    }
}
