package com.vivo.walkietalkie.biz_chat.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.viewModelFactory
import com.vivo.libbase.log.LogUtils
import com.vivo.walkietalkie.biz_common.BaseApplication
import com.vivo.walkietalkie.biz_common.container.AppContainer
import com.vivo.walkietalkie.biz_common.data.DraftInfo
import com.vivo.walkietalkie.biz_common.data.MessageKey
import com.vivo.walkietalkie.biz_common.data.MessageViewData
import com.vivo.walkietalkie.biz_common.data.WalkieTalkieConverters
import com.vivo.walkietalkie.biz_common.notification.NotificationHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

class IntercomMessageListViewModel(
    val intercomInfoProvider: AppContainer,
) : ViewModel() {

    companion object {
        /** Messages shown at first and added by each loadMore. */
        const val PAGE_SIZE = 50

        val FACTORY = viewModelFactory {
            addInitializer(IntercomMessageListViewModel::class) {
                val app = this[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] as BaseApplication
                IntercomMessageListViewModel(intercomInfoProvider = app.appContainer)
            }
        }
    }

    private val dataManager get() = intercomInfoProvider.dataManager

    /** How many pages of the newest messages are shown; loadMore adds one. */
    private val pages = MutableStateFlow(1)

    /** The last visible row, kept across a fold so the list can return to it. */
    var lastVisiblePosition: Int = -1

    /**
     * Recomputed from type 4 messages on every message list update and counted down by
     * readMessage.
     */
    var unreadCount: Int = 0

    /** All messages of the device, shown or not yet loaded (MessageScrollListener pages by it). */
    var totalCount: Int = 0
    val messageData = MutableLiveData<List<MessageViewData>?>()
    val userData = MutableLiveData<UserWithHide?>()
    val sendState = MutableLiveData<Boolean>()

    /**
     * 删除消息
     */

    fun deleteMessage(vararg messageKeys: MessageKey) {
        viewModelScope.launch(Dispatchers.IO) {
            val converters = WalkieTalkieConverters()
            dataManager.mDatabaseRepository.messageDao.deleteByKeys(messageKeys.map { converters.fromMessageKey(it) })
        }
    }

    /**
     * 删除草稿
     */
    fun deleteDraftMessage(deviceId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            dataManager.mDatabaseRepository.draftDao.delete(deviceId)
        }
    }

    /**
     * 保存草稿
     */
    fun saveDraftMessage(deviceId: String, content: String) {
        // Only the draft length goes to the log.
        LogUtils.info("IntercomMessageListViewModel", "saveDraftMessage: length=${content.length}")
        viewModelScope.launch(Dispatchers.IO) {
            dataManager.mDatabaseRepository.draftDao.insertDraft(DraftInfo(deviceId, content, System.currentTimeMillis()))
        }
    }

    /**
     * 已读消息
     */
    fun readMessage(device: String) {
        // Runs on the main dispatcher, so the check and decrement of unreadCount do not race with
        // other main-thread work.
        viewModelScope.launch {
            // Guards against going below zero when reads outnumber known unread messages.
            if (unreadCount > 0) {
                unreadCount--
                launch(Dispatchers.IO) { dataManager.mDatabaseRepository.messageDao.markRead(device) }
                // Receives the already decremented count, e.g. 3 unread becomes 2.
                deleteNotification(device, unreadCount)
            }
        }
    }

    /***
     * 显示声波与对讲输出
     */
    fun showSound(deviceId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // hide_sound 1 lists every message of the device (voice too).
            dataManager.updateDeviceSyncState(deviceId, 1)
        }
    }

    /**
     * 停用声波与对讲输入输出
     */
    fun hideSound(deviceId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            dataManager.updateDeviceSyncState(deviceId, 0)
        }
    }

    /**
     * The message screen's more menu, item 0: the device's voice messages go away while they
     * show (hide_sound 1) and come back while hidden.
     */
    fun handleMessageMenu(deviceId: String) {
        if (userData.value?.hideSound == 0) showSound(deviceId) else hideSound(deviceId)
    }

    /***
     * 观察用户数据变化(显示用户信息)
     */
    fun observerUserData(deviceId: String): MutableLiveData<UserWithHide?> {
        // Each call adds a new collector that posts into the same userData.
        viewModelScope.launch {
            dataManager.getUserData(deviceId)
                .collect(UserDataMapCollector { userData.postValue(it) })
        }
        return userData
    }

    /**
     * 展示消息列表
     */
    fun observerMessageData(deviceId: String): MutableLiveData<List<MessageViewData>?> {
        viewModelScope.launch {
            dataManager.getMessageDataList()
                .combine(pages) { all, pageCount ->
                    val ofDevice = all.filter { it.deviceId == deviceId }
                    totalCount = ofDevice.size
                    ofDevice.takeLast(pageCount * PAGE_SIZE)
                }
                .collect { message ->
                    unreadCount = message.filter { it.type == 4 }.size
                    // Only an empty list clears the notification here; then unreadCount is 0.
                    if (message.isEmpty())
                        deleteNotification(deviceId, unreadCount)
                    messageData.postValue(message)
                }
        }
        // The same LiveData is returned on each call, and repeated calls add collectors that all
        // post into it.
        return messageData
    }

    /** Shows one more page of older messages of the session's device. */
    fun loadMore(sessionId: String?) {
        LogUtils.debug("IntercomMessageListViewModel", "loadMore $sessionId")
        // With every message shown there is no page left to add.
        if (pages.value * PAGE_SIZE < totalCount) pages.value = pages.value + 1
    }

    /** With nothing unread left, the device's message notification goes away. */
    private fun deleteNotification(deviceId: String, unread: Int) {
        if (unread == 0) {
            intercomInfoProvider.notificationHelper.cancel(NotificationHelper.messageNotificationId(deviceId))
        }
    }
}
