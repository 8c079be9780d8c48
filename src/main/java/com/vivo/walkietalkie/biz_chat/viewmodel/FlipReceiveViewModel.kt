/*
 * Gives a screen Bluetooth device details and a way to mute one device for the rest of the day.
 * Lookups go straight to the BluetoothSdkManager instance built from the container's application.
 * setReminderState works out the next local midnight off the main thread and passes it to the
 * container's data manager.
 */
package com.vivo.walkietalkie.biz_chat.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.vivo.walkietalkie.biz_common.BaseApplication
import com.vivo.walkietalkie.biz_common.bluetooth.BluetoothDeviceInfo
import com.vivo.walkietalkie.biz_common.bluetooth.BluetoothSdkManager
import com.vivo.walkietalkie.biz_common.container.AppContainer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FlipReceiveViewModel (
    val infoProvider: AppContainer,
) : ViewModel() {
    companion object {
        /**
         * Every instance built by this factory gets the application's container, so tests or
         * callers that need another provider must call the constructor directly.
         */
        val FACTORY = viewModelFactory {
            initializer {
                // The cast throws if the running application is not a BaseApplication.
                val app = this[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] as BaseApplication
                FlipReceiveViewModel(infoProvider = app.appContainer)
            }
        }
    }

    /**
     * Fetched once at construction, so every lookup here uses the same manager instance.
     */
    private val bluetooth = BluetoothSdkManager.getInstance(infoProvider.application)

    /** The device this phone talks with now (connectStatus 2 while connected). */
    fun currentDevice(): BluetoothDeviceInfo = bluetooth.deviceInfo

    /**
     * Returns null when no device is stored under deviceId.
     */
    fun getDevice(deviceId: String?): BluetoothDeviceInfo? = bluetooth.intercomDevices[deviceId]

    fun setReminderState(deviceId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val endOfDay = java.util.Calendar.getInstance().apply {
                // Moving one day ahead and then zeroing the time fields gives the next midnight.
                // For example, 15:30 on the last day of a year becomes 00:00 on the first day of
                // the next year.
                add(java.util.Calendar.DAY_OF_YEAR, 1)
                set(java.util.Calendar.HOUR_OF_DAY, 0)
                set(java.util.Calendar.MINUTE, 0)
                set(java.util.Calendar.SECOND, 0)
                set(java.util.Calendar.MILLISECOND, 0)
            }
            infoProvider.dataManager.saveUserConfiguration(deviceId, endOfDay.timeInMillis)
        }
    }
}
