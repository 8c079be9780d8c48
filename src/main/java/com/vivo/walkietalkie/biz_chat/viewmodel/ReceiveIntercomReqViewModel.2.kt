package com.vivo.walkietalkie.biz_chat.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.w0_2

import com.vivo.libbase.log.LogUtils
import com.vivo.walkietalkie.biz_common.container.AppContainer

import kotlinx.coroutines.c0_2
import kotlinx.coroutines.launch

class ReceiveIntercomReqViewModel(private val infoProvider: AppContainer) : ViewModel() {
    companion object {
        @JvmField
        val factory = w0_2(5)
    }

    val reminderState = infoProvider.stateSource.observeStatus().asLiveData()


    fun setReminderState(deviceId: String) {
        viewModelScope.launch(c0_2.b) {
            // Nothing happens when there is no current user; otherwise the copy carries the new
            // did with agree set true.
            val update = infoProvider.queryUser()?.copy(did = deviceId, agree = true) ?: return@launch
            // agreeBind runs before updateUser, so the bind is recorded before the stored user
            // changes.
            infoProvider.stateSource.agreeBind(deviceId)
            infoProvider.stateSource.updateUser(update)
        }
    }

    fun agreeConnectBleDevice(deviceId: String, isAccept: Boolean) {
        viewModelScope.launch(c0_2.b) {
            LogUtils.info("ReceiveIntercomReqViewModel", "agreeConnectBleDevice")
            // Discoverability follows isAccept, but agreeBind runs in both cases, whether accepted
            // or not.
            infoProvider.stateSource.enableDiscoverable(isAccept)
            infoProvider.stateSource.agreeBind(deviceId)
        }
    }

}
