package com.vivo.walkietalkie.biz_chat.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.vivo.libbase.log.LogUtils
import com.vivo.walkietalkie.biz_common.BaseApplication
import com.vivo.walkietalkie.biz_common.audio.IntercomAudioManager
import com.vivo.walkietalkie.biz_common.bluetooth.BluetoothSdkManager
import com.vivo.walkietalkie.biz_common.container.AppContainer
import com.vivo.walkietalkie.biz_common.data.MessageViewData
import com.vivo.walkietalkie.biz_common.data.OwnerInfo
import com.vivo.walkietalkie.biz_common.data.UserViewData
import com.vivo.walkietalkie.biz_common.system.SystemState
import kotlinx.coroutines.Dispatchers
import com.vivo.libmap.location.VivoMapLocation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** The intercom tab: the devices talked with, the intercom switch and the device actions. */
class IntercomListViewModel(
    val intercomInfoProvider: AppContainer,
) : ViewModel() {

    companion object {
        // 状态组合码：非启用 + 蓝牙关 + 位置关
        private const val SWITCH_CODE_DISABLED_BT_OFF_LOC_OFF = 3
        // 状态组合码：非启用 + 蓝牙开 + 位置关
        private const val SWITCH_CODE_DISABLED_BT_ON_LOC_OFF = 4

        val FACTORY = viewModelFactory {
            initializer {
                val app = this[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] as BaseApplication
                IntercomListViewModel(app.appContainer)
            }
        }
    }

    private val dataManager get() = intercomInfoProvider.dataManager
    private val bluetooth = BluetoothSdkManager.getInstance(intercomInfoProvider.application)

    /** The devices talked with (saved users). */
    val intercomState: Flow<List<UserViewData>> = dataManager.getSavedUser()

    /** The owner's own position (the location manager's last fix) gives the distances. */
    val intercomSettings: Flow<VivoMapLocation> = intercomInfoProvider.locationManager.locationFlow

    // 对讲开关状态
    private val _switchOpenEvent: Flow<Boolean> = flow {
        // stateIn keeps the latest switch value shared in viewModelScope, and the outer flow
        // re-emits it, so combine gets the current value first.
        intercomInfoProvider.preferenceInfoProvider.observeKey(false, "switch_open")
            .stateIn(viewModelScope)
            .collect { emit(it) }
    }

    val switchOpenState = _switchOpenEvent.asLiveData()

    // 蓝牙关闭且对讲开启时通知
    val switchOpenEvent = MutableLiveData<Boolean>()

    /** While the location and Bluetooth tip has to be shown, Bluetooth changes are not followed. */
    var needShowLocationAndBtOpenTip = false

    // 蓝牙开关状态
    private var switchOpened = false

    private val systemState: Flow<SystemState> = intercomInfoProvider.systemStateManager.stateFlowView

    // 系统状态、对讲开关与网络状态合并为状态码
    private val _switchCodeFlow =
        combine(
            systemState,
            _switchOpenEvent,
            systemState.map { it.wifiSwitch || (it.mobileEnable && it.mobileSwitch) }
        ) { systemState, intercomState, isNetworkConnected ->
            combineSwitchCode(systemState, intercomState, isNetworkConnected)
        }

    // 最新的状态码
    val switchCode = MutableStateFlow<SwitchWithEnabled?>(null)

    private fun combineSwitchCode(systemState: SystemState, isIntercomEnabled: Boolean, isNetworkConnected: Boolean) : SwitchWithEnabled {

        // 蓝牙关闭、对讲开启且无需展示提示时通知
        switchOpenEvent.postValue(systemState.bluetoothSwitch.not() && isIntercomEnabled && needShowLocationAndBtOpenTip.not())

        val needShowTip = needShowLocationAndBtOpenTip
        // While the location and Bluetooth tip still has to be shown, switchOpened keeps its last
        // value, so the code ignores Bluetooth changes until the tip is no longer needed.
        if(needShowTip.not()){
            switchOpened = systemState.bluetoothSwitch
        }

        // Codes 1 to 4 are reachable only while intercom is off; with intercom on the base code is
        // always 0.
        val interconSwitchValue = when {
            // 状态码 1: 对讲关闭 + 蓝牙开 + 定位开
            isIntercomEnabled.not() && switchOpened && systemState.locationSwitch -> 1

            // 状态码 2: 对讲关闭 + 蓝牙关 + 定位开
            isIntercomEnabled.not() && switchOpened.not() && systemState.locationSwitch -> 2
            // 状态码 3: 对讲关闭 + 蓝牙关 + 定位关
            isIntercomEnabled.not() && switchOpened.not() && systemState.locationSwitch.not() ->
                SWITCH_CODE_DISABLED_BT_OFF_LOC_OFF
            // 状态码 4: 对讲关闭 + 蓝牙开 + 定位关
            isIntercomEnabled.not() && switchOpened && systemState.locationSwitch.not() ->
                SWITCH_CODE_DISABLED_BT_ON_LOC_OFF

            else -> 0
        }.let { baseCode ->
            if (BluetoothSdkManager.isPowerModeSupported() && isIntercomEnabled.not() && switchOpened && isNetworkConnected) {
                // 根据连接类型计算附加值：仅含 -1 或为空为 0，含 3 为 2，其余为 1
                val connectionTypes = systemState.connectTypes
                // Extra value: 0 when the types are empty or hold only -1, 2 when they contain 3,
                // otherwise 1. For example, base code 1 with types containing 3 gives 1 + 100 * 2
                // = 201.
                val connectCode = when {
                    (connectionTypes.size == 1 && connectionTypes.toList()[0] == -1) || connectionTypes.isEmpty() -> 0
                    connectionTypes.contains(3) -> 2
                    connectionTypes.isNotEmpty() -> 1
                    else -> 0
                }
                // 再结合码
                baseCode + 100 * connectCode
            } else {
                baseCode
            }
        }

        // needShowTip is read before the code is worked out, so the result matches the flag that
        // decided whether switchOpened was refreshed.
        return SwitchWithEnabled(interconSwitchValue, needShowTip, isIntercomEnabled)
    }

    // 对讲关闭时返回 -1，否则返回原值
    fun foldWithSwitch(codeFlow: Flow<Int>): Flow<Int> =
        combine(codeFlow, _switchOpenEvent) { value, isOpen ->
            if (!isOpen) -1 else value
        }

    fun observerSwitchCode() {
        viewModelScope.launch {
            // Collection runs until viewModelScope is cancelled. Each call starts a further
            // collector writing to the same switchCode.
            _switchCodeFlow.stateIn(this).collect {
                switchCode.value = it
            }
        }
    }

    /**
     * One device's messages in stored order, oldest first (a history row previews the last one).
     */
    fun getMessages(deviceId: String): Flow<List<MessageViewData>> =
        dataManager.getMessageDataList().map { messages ->
            messages.filter { it.deviceId == deviceId }
        }

    /**
     * 动态对讲总开关
     */
    fun switchIntercom(isOpen: Boolean) {
        viewModelScope.launch {
            intercomInfoProvider.preferenceInfoProvider.saveValue("switch_open", isOpen)
            // Turning intercom off only stores the switch value; Bluetooth is opened only when
            // turning it on.
            if (!isOpen) {
                return@launch
            }
            intercomInfoProvider.systemStateManager.openBluetooth()
        }
    }

    /***
     * 保存对讲备注信息
     */
    fun saveIntercomNote(deviceId: String, note: CharSequence) {
        // The CharSequence is turned into a String before the coroutine starts, so the note saved
        // is the text as it was at call time.
        val toString = note.toString()
        viewModelScope.launch(Dispatchers.IO) {
            dataManager.updateUserAlias(deviceId, toString)
        }
    }

    /**
     * 处理蓝牙移除逻辑：the record goes, and the link too when it is connected with this phone.
     * */
    fun handleRemoveDevice(context: Context, dId: String, isConnectedWithMe: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            dataManager.updateUserSaved(dId, false)
            if (isConnectedWithMe) {
                bluetooth.disconnectBleDevice(0, dId)
            }
        }
        // The log can precede the actual removal.
        LogUtils.info("IntercomListViewModel", "handleRemoveDevice:${LogUtils.mask(dId)}")
    }

    /**
     * 处理蓝牙断开逻辑
     */
    fun disconnectDevice(context: Context, deviceId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            bluetooth.disconnectBleDevice(0, deviceId)
        }
        LogUtils.info("IntercomListViewModel", "handleDisconnect dId:${LogUtils.mask(deviceId)}")
    }

    /**
     * 删除所有音频文件, then the device's messages.
     */
    fun deleteAllAudioFiles(context: Context, deviceId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // Takes only the first emitted message list, so files of messages that arrive later
            // are not deleted. Voice messages (types 1 and 3) name their file.
            val files = getMessages(deviceId).first()
                .filter { it.type == 1 || it.type == 3 }
                .map { it.lastMessage }
            IntercomAudioManager.deleteAudioFiles(context, files)
            dataManager.deleteConversationByDeviceId(deviceId)
        }
    }

    /**
     * 打开蓝牙
     */
    fun openBluetooth() {
        viewModelScope.launch {
            intercomInfoProvider.systemStateManager.openBluetooth()
        }
    }
}
