/*
 * Counts the users whose isRead equals 1 in each emitted list and forwards that count; an empty
 * list yields 0.
 */
package com.vivo.walkietalkie.biz_find.viewmodel

import com.vivo.walkietalkie.biz_common.data.UserViewData
import kotlinx.coroutines.flow.FlowCollector

class UnReadCountCollector(private val upstream: FlowCollector<Int>) :
    FlowCollector<List<UserViewData>> {
    override suspend fun emit(value: List<UserViewData>) {
        val count = value.count { it.isRead == 1 }
        upstream.emit(count)
    }
}
