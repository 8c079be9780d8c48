/*
 * Passes on only the messages whose duration fits their type, in their original order, to the
 * wrapped collector.
 */
package com.vivo.walkietalkie.biz_chat.viewmodel

import com.vivo.walkietalkie.biz_common.data.MessageViewData
import kotlinx.coroutines.flow.FlowCollector

class IntercomMessageFilterCollector(
    val upstream: FlowCollector<List<MessageViewData>>
) : FlowCollector<List<MessageViewData>> {

    override suspend fun emit(value: List<MessageViewData>) {
        // Types 2 and 4 without duration, types 1 and 3 with duration
        val filteredList = value.filter {
            (it.duration == 0L && (it.type == 2 || it.type == 4)) || (it.duration != 0L && (it.type == 1 || it.type == 3))
        }
        // An empty input, or one where every message is rejected, still emits an empty list.
        upstream.emit(filteredList)
    }

}
