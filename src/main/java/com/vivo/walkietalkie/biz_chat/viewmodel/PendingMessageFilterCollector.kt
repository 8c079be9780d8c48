package com.vivo.walkietalkie.biz_chat.viewmodel

import com.vivo.walkietalkie.biz_common.data.MessageViewData

import kotlinx.coroutines.flow.FlowCollector

/**
 * Keeps types 2 and 4 only while readTime is 0, and types 1 and 3 only once readTime is nonzero.
 */
class PendingMessageFilterCollector(private val downstream: FlowCollector<List<MessageViewData>>) : FlowCollector<List<MessageViewData>> {
    override suspend fun emit(value: List<MessageViewData>) {
        // Every incoming list is passed on, even when the filter leaves it empty.
        downstream.emit(value.filter {
            (it.readTime == 0L && (it.messageType == 2 || it.messageType == 4)) || (it.readTime != 0L && (it.messageType == 1 || it.messageType == 3))
        })
    }
}
