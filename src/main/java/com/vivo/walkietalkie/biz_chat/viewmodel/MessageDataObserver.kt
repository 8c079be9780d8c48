/*
 * Watches one device's hideSound column and its message list together. Each time either source
 * emits, it filters the messages through MessageDataFilter and feeds the latest result to a
 * StateCollector for the view model.
 */
package com.vivo.walkietalkie.biz_chat.viewmodel

import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import com.vivo.walkietalkie.biz_common.container.DeviceDataProvider
import com.vivo.walkietalkie.biz_common.data.UserDao_Impl
import com.vivo.walkietalkie.biz_common.data.UserViewDataQueryCallable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

@JvmInline
value class MessageDataObserver(private val deviceId: String) {

    suspend fun IntercomMessageListViewModel.run(viewModelScope: CoroutineScope) {
        val databaseRepository = (intercomInfoProvider.delegate as DeviceDataProvider)
            .dataCenter.dataManager()
            .mDatabaseRepository
        val userDao = databaseRepository.userDao as UserDao_Impl
        // Emits the device's hideSound flag again whenever UserViewData changes
        val query = RoomSQLiteQuery.acquire("SELECT hideSound FROM UserViewData WHERE UserViewData.deviceId = ?", 1)
        query.bindString(1, deviceId)
        // Room re-runs the query whenever the UserViewData table is invalidated; false means no
        // transaction wraps each read.
        val userViewDataFlow = CoroutinesRoom.createFlow(
            userDao.db,
            false,
            arrayOf("UserViewData"),
            UserViewDataQueryCallable(userDao, query, 5)
        )
        val messageViewDataFlow = intercomInfoProvider.observeByKey(deviceId)
        val resultFlow =
            combine(userViewDataFlow, messageViewDataFlow) { hideSound, messages ->
                MessageDataFilter(hideSound, messages)
            }
        // Collecting a StateFlow never completes, so this suspends until viewModelScope is
        // cancelled.
        resultFlow.stateIn(viewModelScope).collect(StateCollector(this, 0))
    }

}
