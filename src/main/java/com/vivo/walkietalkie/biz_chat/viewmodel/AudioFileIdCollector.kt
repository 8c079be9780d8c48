package com.vivo.walkietalkie.biz_chat.viewmodel

import com.vivo.walkietalkie.biz_common.data.MessageViewData

import kotlinx.coroutines.flow.FlowCollector

/** Keeps the voice messages (type 1 or 3) and emits their file names. */
class AudioFileIdCollector(private val downstream: FlowCollector<List<Any?>>) : FlowCollector<List<MessageViewData>> {
    /**
     * Messages whose type is neither 1 nor 3 are dropped; an empty input emits an empty list
     * rather than nothing.
     */
    override suspend fun emit(value: List<MessageViewData>) {
        downstream.emit(value.filter {
            it.type == 1 || it.type == 3
        }.map { it.lastMessage })
    }
}
