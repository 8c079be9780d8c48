package com.vivo.walkietalkie.biz_chat.viewmodel

import com.vivo.walkietalkie.biz_common.data.MessageViewData

import kotlinx.coroutines.flow.FlowCollector

/** Keeps the messages of type 1 or 3 and emits their file paths. */
class AudioFileIdCollector(private val downstream: FlowCollector<List<Any?>>) : FlowCollector<List<MessageViewData>> {
    /**
     * Messages whose type is neither 1 nor 3 are dropped; an empty input emits an empty list
     * rather than nothing.
     */
    override suspend fun emit(value: List<MessageViewData>) {
        downstream.emit(value.filter {
            it.messageType == 1 || it.messageType == 3
        }.map { it.filePath })
    }
}
