package com.vivo.walkietalkie.biz_chat.viewmodel

import com.vivo.walkietalkie.biz_common.data.MessageViewData
import kotlinx.coroutines.flow.FlowCollector

/**
 * Keeps the messages of type 1 or 3 and emits their file paths.
 */
class AudioFileMessageCollector(
    val upstream: FlowCollector<List<String>>
) : FlowCollector<List<MessageViewData>> {
    /**
     * Order is preserved and an empty input list still emits an empty path list downstream.
     */
    override suspend fun emit(value: List<MessageViewData>) {
        val audioFile = value.filter { it.type == 1 ||  it.type == 3 }
        val audioList = audioFile.map { it.lastMessage }
        upstream.emit(audioList)
    }
}
