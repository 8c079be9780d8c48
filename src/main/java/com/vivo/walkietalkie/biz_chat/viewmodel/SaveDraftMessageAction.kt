/*
 * Stores the typed content as the device's draft, stamped with the current wall-clock time in
 * milliseconds, through the draft DAO's insertDraft.
 */
package com.vivo.walkietalkie.biz_chat.viewmodel

import com.vivo.walkietalkie.biz_common.container.DeviceDataProvider
import com.vivo.walkietalkie.biz_common.data.DraftInfo

@JvmInline
value class SaveDraftMessageAction(
    private val deviceId: String,
    private val content: String
) {

    suspend fun IntercomMessageListViewModel.run() {
        // The timestamp is taken when run is called, not when the action is built.
        val draftInfo = DraftInfo(
            deviceId,
            content,
            System.currentTimeMillis()
        )
        val databaseRepository = (intercomInfoProvider.delegate as DeviceDataProvider)
            .dataCenter.dataManager()
            .mDatabaseRepository
        databaseRepository.draftDao.insertDraft(draftInfo)
    }

}
