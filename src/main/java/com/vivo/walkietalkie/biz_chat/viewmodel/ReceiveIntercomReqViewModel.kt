package com.vivo.walkietalkie.biz_chat.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.vivo.libbase.log.LogUtils
import com.vivo.walkietalkie.biz_common.BaseApplication
import com.vivo.walkietalkie.biz_common.bluetooth.BluetoothDeviceInfo
import com.vivo.walkietalkie.biz_common.bluetooth.BluetoothSdkManager
import com.vivo.walkietalkie.biz_common.container.AppContainer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import java.util.Calendar

/** The incoming request screen's view model: the answer to the peer and the "not today" choice. */
class ReceiveIntercomReqViewModel(val infoProvider: AppContainer) : ViewModel() {
    companion object {
        @JvmField
        val factory = viewModelFactory {
            initializer {
                val app = this[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] as BaseApplication
                ReceiveIntercomReqViewModel(app.appContainer)
            }
        }
    }

    private val bluetooth = BluetoothSdkManager.getInstance(infoProvider.application)

    /** True once the intercom is switched off: no request can be answered any more. */
    val reminderState = infoProvider.preferenceInfoProvider.observeKey(true, "switch_open").map { !it }.asLiveData()

    /** The device this phone talks with now (connectStatus 2 while connected). */
    fun currentDevice(): BluetoothDeviceInfo = bluetooth.deviceInfo

    fun getDevice(deviceId: String?): BluetoothDeviceInfo =
        bluetooth.intercomDevices[deviceId] ?: BluetoothDeviceInfo(deviceId)

    /**
     * 处理蓝牙连接与拒绝逻辑，agree: true - 允许连接, false - 拒绝连接
     * */
    fun agreeConnectBleDevice(deviceId: String, isAccept: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            LogUtils.info("ReceiveIntercomReqViewModel", "agreeConnectBleDevice")
            // Sent for both outcomes, so the remote device always gets a reply.
            bluetooth.agreeConnectBleDevice(deviceId, isAccept)
        }
    }

    /** "Not today": no request reminders from the device until the end of the day. */
    fun setReminderState(deviceId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val endOfDay = Calendar.getInstance().apply {
                add(Calendar.DAY_OF_YEAR, 1)
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }
            infoProvider.dataManager.saveUserConfiguration(deviceId, endOfDay.timeInMillis)
        }
    }
}
