/*
 * Narrows each emitted message list to entries with matching duration and type pairs, then
 * forwards the filtered list, which may be empty.
 */
package com.vivo.walkietalkie.biz_find.viewmodel

import com.vivo.walkietalkie.biz_common.data.MessageViewData
import kotlinx.coroutines.flow.FlowCollector

class MessageFilterCollector(private val upstream: FlowCollector<List<MessageViewData>>) :
    FlowCollector<List<MessageViewData>> {
    override suspend fun emit(value: List<MessageViewData>) {
        val messageList = mutableListOf<MessageViewData>()
        value.forEach {
            // A zero duration keeps types 2 and 4, and a non-zero duration keeps types 1 and 3;
            // for example, type 1 with duration 0 is dropped.
            val isDiscoverHolder =
                (it.duration == 0L && (it.type == 2 || it.type == 4))
                        || (it.duration != 0L && (it.type == 1 || it.type == 3))
            if (isDiscoverHolder) {
                messageList.add(it)
            }
        }
        upstream.emit(messageList)
    }
}
