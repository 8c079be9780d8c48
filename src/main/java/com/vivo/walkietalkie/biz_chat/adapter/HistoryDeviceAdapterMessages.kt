package com.vivo.walkietalkie.biz_chat.adapter

import com.vivo.walkietalkie.biz_chat.viewmodel.IntercomMessageFilterCollector
import com.vivo.walkietalkie.biz_common.data.MessageViewData
import com.vivo.walkietalkie.biz_common.data.UserViewData
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow

/**
 * Takes the first list emitted for this device (text and voice messages only, through
 * IntercomMessageFilterCollector) and suspends until the flow emits; if the flow completes with no
 * emission, first() throws.
 */
internal suspend fun HistoryDeviceAdapter.loadMessages(deviceEntry: UserViewData): List<MessageViewData> =
    flow { viewModel.getMessages(deviceEntry.deviceId).collect(IntercomMessageFilterCollector(this)) }
        .first()
