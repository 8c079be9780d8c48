package com.vivo.walkietalkie.biz_chat.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.viewModelFactory
import com.vivo.libbase.log.LogUtil
import com.vivo.walkietalkie.biz_common.container.IntercomInfoProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

class IntercomListViewModel(
    val intercomInfoProvider: IntercomInfoProvider
) : ViewModel() {

    companion object {
        val FACTORY = viewModelFactory {
            addInitializer(modelClass = IntercomListViewModel::class) {
                IntercomListViewModel(intercomInfoProvider = IntercomInfo)
            }
        }
    }

    var switchOpened = false
    val intercomState = intercomInfoProvider.statusProvider.intercomState()
    val intercomSettings = intercomInfoProvider.settingsProvider.intercomSettings()
    val connectionStatus = intercomInfoProvider.statusProvider.connectionStatus().asLiveData()

    val switchOpenState = MutableLiveData<Boolean>(false)
    val deviceState = intercomInfoProvider.deviceProvider.deviceState().asLiveData()
    val switchEnabledFlow = MutableStateFlow(true)
    /**
     * Wrapping the state flow in a cold flow makes each collector start its own subscription to
     * switchEnabledFlow.
     */
    private val _switchOpenEvent = flow {
        emitAll(switchEnabledFlow)
    }
    /**
     * True only while the device reports folded and the switch flow is true.
     */
    val foldWithSwitch = combine(intercomInfoProvider.deviceProvider.foldState(), _switchOpenEvent) { folded, opened ->
        folded && opened
    }.asLiveData()
    /**
     * The value of switchEnabled is ignored; it only makes the combine re-emit whenever it
     * changes.
     */
    val _switchCodeFlow = combine(
        intercomInfoProvider.switchProvider.switchEnabled(),
        _switchOpenEvent,
        intercomInfoProvider.switchProvider.switchCode()
    ) { _, opening, state ->
        if (opening && state == false) {
            false
        } else if (opening && state == true) {
            true
        } else {
            // Null means either the switch flow is false or the switch code is not a definite
            // Boolean.
            null
        }
    }
    val switchCode = MutableLiveData<Boolean?>()


    /**
     * 打开蓝牙
     */
    fun openBluetooth() {
        viewModelScope.launch {
            intercomInfoProvider.openBluetooth()
        }
    }

    /**
     * 删除所有音频文件
     */
    fun deleteAllAudioFiles(context: Context, deviceId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            intercomInfoProvider.deleteAllAudioFiles(context, deviceId)
        }
    }

    /**
     * 动态对讲总开关
     */
    fun switchIntercom(enable: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            intercomInfoProvider.setIntercomDynamicSwitch(enable)
        }
    }

    /**
     * 处理蓝牙连接失败逻辑
     */
    fun handleDisconnect(context: Context, deviceId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            intercomInfoProvider.disconnect(deviceId)
        }
        // Logged right after the launch, so the disconnect may not have run yet.
        LogUtil.info("IntercomListViewModel", "handleDisconnect dId:${LogUtil.repId(deviceId)}")
    }

    /**
     * 处理蓝牙移除逻辑
     * */
    fun handleRemoveDevice(context: Context, dId: String, needDeleteAudio: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            intercomInfoProvider.removeDevice(dId, needDeleteAudio)
        }
        // As in handleDisconnect, the log can precede the actual removal.
        LogUtil.info("IntercomListViewModel", "handleRemoveDevice:${LogUtil.repId(dId)}")
    }

    /***
     * 保存对讲备注信息
     */
    fun saveIntercomNote(deviceId: String, toString: String) {
        viewModelScope.launch(Dispatchers.IO) {
            intercomInfoProvider.saveIntercomNote(deviceId, toString)
        }
    }

    /**
     * Each call starts another collector, so repeated calls post the same values more than once
     * until the ViewModel is cleared.
     */
    fun observerSwitchCode(): MutableLiveData<Boolean?> {
        viewModelScope.launch {
            _switchCodeFlow.collect {
                switchCode.postValue(it)
            }
        }
        return switchCode
    }
}
