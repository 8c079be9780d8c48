package com.vivo.walkietalkie.biz_chat.adapter

import com.vivo.walkietalkie.biz_chat.viewmodel.MappingFlow
import com.vivo.walkietalkie.biz_common.data.MessageViewData
import com.vivo.walkietalkie.biz_common.data.UserViewData
import kotlinx.coroutines.flow.first

/**
 * Takes the first list emitted for this device and suspends until the flow emits; if the flow
 * completes with no emission, first() throws.
 */
internal suspend fun HistoryDeviceAdapter.loadMessages(deviceEntry: UserViewData): List<MessageViewData> =
    MappingFlow(viewModel.getMessages(deviceEntry.deviceId), 1)
        .first() as List<MessageViewData>
