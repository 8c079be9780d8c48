package com.vivo.walkietalkie.biz_chat.viewmodel

import com.vivo.walkietalkie.biz_common.data.MessageViewData

import kotlinx.coroutines.flow.FlowCollector

/**
 * Keeps types 2 and 4 only without a duration, and types 1 and 3 (voice) only with one.
 */
class PendingMessageFilterCollector(private val downstream: FlowCollector<List<MessageViewData>>) : FlowCollector<List<MessageViewData>> {
    override suspend fun emit(value: List<MessageViewData>) {
        // Every incoming list is passed on, even when the filter leaves it empty.
        downstream.emit(value.filter {
            (it.duration == 0L && (it.type == 2 || it.type == 4)) || (it.duration != 0L && (it.type == 1 || it.type == 3))
        })
    }
}
