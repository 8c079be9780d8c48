package com.vivo.walkietalkie.biz_chat.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.viewModelFactory
import com.vivo.libbase.log.LogUtils
import com.vivo.walkietalkie.biz_common.container.IntercomInfoProvider
import com.vivo.walkietalkie.biz_common.data.MessageKey
import com.vivo.walkietalkie.biz_common.data.MessageViewData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

class IntercomMessageListViewModel(
    val intercomInfoProvider: IntercomInfoProvider,
) : ViewModel() {

    companion object {
        val FACTORY = viewModelFactory {
            addInitializer(IntercomMessageListViewModel::class) {
                IntercomMessageListViewModel(intercomInfoProvider = IntercomInfo)
            }
        }
    }

    /**
     * Recomputed from type 4 messages on every message list update and counted down by
     * readMessage.
     */
    var unreadCount: Int = 0
    val messageData = MutableLiveData<List<MessageViewData>?>()
    val userData = MutableLiveData<UserWithHide?>()
    val chatState = intercomInfoProvider.statusProvider.chatState().asLiveData()
    val deviceState = intercomInfoProvider.deviceProvider.deviceState().asLiveData()

    val bottomState = combine(
        intercomInfoProvider.deviceProvider.quoteState(),
        intercomInfoProvider.deviceProvider.deviceState()
    ) { state, device ->
        state to device
    }.asLiveData()

    val sendState = MutableLiveData<Boolean>()

    /**
     * 删除消息
     */

    fun deleteMessage(vararg messageKeys: MessageKey) {
        viewModelScope.launch(Dispatchers.IO) {
            intercomInfoProvider.deleteMessage(*messageKeys)
        }
    }

    /**
     * 删除草稿
     */
    fun deleteDraftMessage(deviceId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            intercomInfoProvider.deleteDraftMessage(deviceId)
        }
    }

    /**
     * 保存草稿
     */
    fun saveDraftMessage(deviceId: String, content: String) {
        // The full draft content goes to the log.
        LogUtils.info("IntercomMessageListViewModel", "saveDraftMessage: $content")
        viewModelScope.launch(Dispatchers.IO) {
            intercomInfoProvider.saveDraftMessage(deviceId, content)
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
                IntercomAudioCache.resetWantWaveSpeedUp(true)
                intercomInfoProvider.updateMessageReadStatus(device)
                // Receives the already decremented count, e.g. 3 unread becomes 2.
                intercomInfoProvider.deleteNotification(unreadCount)
            }
        }
    }

    /***
     * 显示声波与对讲输出
     */
    fun showSound(deviceId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            intercomInfoProvider.displaySound(deviceId)
        }
    }

    /**
     * 停用声波与对讲输入输出
     */
    fun hideSound(deviceId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            intercomInfoProvider.hideSound(deviceId)
        }
    }

    /***
     * 观察用户数据变化(显示用户信息)
     */
    fun observerUserData(deviceId: String): MutableLiveData<UserWithHide?> {
        // Each call adds a new collector that posts into the same userData.
        viewModelScope.launch {
            intercomInfoProvider.getUserData(deviceId)
                .collect(UserDataMapCollector { userData.postValue(it) })
        }
        return userData
    }

    /**
     * 展示消息列表
     */
    fun observerMessageData(deviceId: String): MutableLiveData<List<MessageViewData>?> {
        viewModelScope.launch {
            intercomInfoProvider.getExternalFilesDirMessages(deviceId)
                .collect { message ->
                    if (message.find { it.type == 5 } != null) {
                        IntercomAudioCache.resetWantWaveSpeedUp(false)
                    }
                    unreadCount = message.filter { it.type == 4 }.size
                    // Only an empty list clears the notification here; then unreadCount is 0.
                    if (message.isEmpty())
                        intercomInfoProvider.deleteNotification(unreadCount)
                    messageData.postValue(message)
                }
        }
        // The same LiveData is returned on each call, and repeated calls add collectors that all
        // post into it.
        return messageData
    }
}
