package com.vivo.walkietalkie.biz_chat.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.viewModelFactory
import com.vivo.walkietalkie.biz_common.container.InfoProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ReceiveIntercomReqViewModel(private val infoProvider: InfoProvider) : ViewModel() {
    companion object {
        val FACTORY = viewModelFactory {
            addInitializer(modelClass = ReceiveIntercomReqViewModel::class) {
                ReceiveIntercomReqViewModel(infoProvider = IntercomInfo)
            }
        }
    }

    /**
     * 处理蓝牙连接与拒绝逻辑，agree: true - 允许连接, false - 拒绝连接
     * */
    fun agreeConnectBleDevice(deviceId: String, agree: Boolean) = viewModelScope.launch(Dispatchers.IO) {
        // Scanning and the provider's current activity are stopped only when accepting, and before
        // the answer is sent; a rejection leaves them running.
        if (agree) {
            infoProvider.stop()
            infoProvider.stopDeviceScan()
        }
        // Sent for both outcomes, so the remote device always gets a reply.
        infoProvider.answerBtDevice(deviceId, agree)
    }

    /**
     * Returns the launched Job, so a caller can wait for the write or cancel it.
     */
    fun setReminderState(deviceId: String) = viewModelScope.launch(Dispatchers.IO) {
        infoProvider.dataSource.setReminderState(deviceId)
    }
}
