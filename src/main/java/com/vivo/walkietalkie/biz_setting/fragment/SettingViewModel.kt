package com.vivo.walkietalkie.biz_setting.fragment

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.w0_2
import com.vivo.walkietalkie.biz_common.container.SettingsContainer
import com.vivo.walkietalkie.biz_common.container.SwitchedFlow
import com.vivo.walkietalkie.biz_common.data.PreferencesKeys
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import model.SettingUiState

class SettingViewModel(
    private val settingsInfoProvider: SettingsContainer
) : ViewModel() {

    val settingsLiveData: LiveData<*>

    companion object {
        @JvmField
        val VIEW_MODEL_FACTORY = w0_2(10)
    }

    val settingsFlowLiveData: LiveData<SettingUiState>

    init {
        val preferences = settingsInfoProvider.preferences
        val preferenceFlow = preferences.getPreferenceFlow()
        val dataStore = preferences.dataStore
        val deviceNameFlow = dataStore.storage().getStorableDataFlow(
            PreferencesKeys.DEVICE_NAME,
            dataStore.deviceName
        )
        // switchState is wrapped in SwitchedFlow together with the argument 3.
        val switchedFlow = SwitchedFlow(preferences.dataStore.settings().switchState, 3)
        settingsLiveData = settingsInfoProvider.userContainer.getUserFlow().asLiveData()
        // This LiveData is created and then dropped, with nothing observing it.
        preferenceFlow.asLiveData()
        // A new UI state is emitted only when one of the three sources actually changes. Each
        // source is de-duplicated before combine.
        settingsFlowLiveData = combine(
            preferenceFlow.distinctUntilChanged(),
            deviceNameFlow.distinctUntilChanged(),
            switchedFlow.distinctUntilChanged()
        ) { a3, azimuth, switchOpen ->
            SettingUiState(a3.first, switchOpen, a3.third, a3.fourth, azimuth, a3.fifth, a3.sixth)
        }.asLiveData()
    }

    fun applyNameData(key: String, value: String) {
        // Saves run in viewModelScope, so pending writes are cancelled when the view model is
        // cleared.
        viewModelScope.launch {
            settingsInfoProvider.preferences.saveValue(key, value)
        }
    }

    fun applyIntData(key: String, value: Int) {
        viewModelScope.launch {
            // The value is saved boxed as an Integer, so it is stored as an int value rather than
            // a boolean.
            settingsInfoProvider.preferences.saveValue(key, Integer(value))
        }
    }

    fun applySwitchData(key: String, value: Boolean) {
        viewModelScope.launch {
            settingsInfoProvider.preferences.saveValue(key, value)
            // Only "switch_open" also updates the switch container, and it does so after the value
            // is saved within the same coroutine.
            if ("switch_open" == key) {
                settingsInfoProvider.switchContainer.setSwitchButton()
                settingsInfoProvider.switchContainer.isIconSwitchReadyToChange()
            }
        }
    }
}
