/*
 * Trims a message list by the hideSound flag, after logging both inputs.
 */
package com.vivo.walkietalkie.biz_chat.viewmodel

import com.vivo.libbase.log.LogUtils
import com.vivo.walkietalkie.biz_common.data.MessageViewData

object MessageDataFilter {

    suspend operator fun invoke(
        hideSound: Int?,
        messages: List<MessageViewData>,
    ): List<MessageViewData> {
        LogUtils.info("IntercomMessageListViewModel", "observerMessageData hideSound = $hideSound messages size = ${messages.size}")
        // Only a flag of 1 keeps every message; null, 0 or any other value keeps just types 2 and
        // 4.
        if (hideSound == null || hideSound != 1) {
            return messages.filter { it.type == 2 || it.type == 4 }
        }
        return messages
    }

}
