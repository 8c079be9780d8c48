/*
 * Holds the settings screen's state: on construction it turns stored keys from a SettingsContainer
 * into flows, exposing the device name alone and a combined SettingUiState as LiveData. Writes go
 * through the apply methods, each launching a save in viewModelScope, so they run asynchronously
 * and are cancelled with the model. Saved values reach observers again through the keys observed
 * here.
 */
package com.vivo.walkietalkie.biz_setting.fragment

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.ScreenViewModelFactory
import com.vivo.walkietalkie.biz_common.container.SettingsContainer
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import model.SettingUiState

class SettingViewModel(
    private val settingsInfoProvider: SettingsContainer
) : ViewModel() {

    val settingsLiveData: LiveData<*>

    companion object {
        // Shared factory that SettingFragment passes to ViewModelProvider.
        @JvmField
        val VIEW_MODEL_FACTORY = ScreenViewModelFactory(10)
    }

    val settingsFlowLiveData: LiveData<SettingUiState>

    init {
        val preferences = settingsInfoProvider.preferences
        // As in the other observeKey calls, the first argument is the default, so the container's
        // deviceName is used until user_name holds a value.
        val deviceNameFlow = preferences.observeKey(settingsInfoProvider.deviceName, "user_name")
        // asLiveData collects the flow only while the LiveData has active observers.
        settingsLiveData = deviceNameFlow.asLiveData()
        // A new UI state is emitted only when one of the sources actually changes. Each source is
        // de-duplicated before combine.
        settingsFlowLiveData = combine(
            preferences.observeKey(true, "intercom_when_screen_off").distinctUntilChanged(),
            preferences.observeKey(false, "switch_open").distinctUntilChanged(),
            preferences.observeKey(0, "add_help_request").distinctUntilChanged(),
            preferences.observeKey("0", "receive_intercom_request").distinctUntilChanged(),
            deviceNameFlow.distinctUntilChanged()
        ) { screenOff, switchOpen, helpPlan, disturb, name ->
            SettingUiState(screenOff as Boolean, switchOpen as Boolean, helpPlan as Int, disturb.toString(), name.toString())
        }.asLiveData()
    }

    /**
     * Same save as putString; with receive_intercom_request it feeds the disturb field of the
     * combined state.
     */
    fun applyNameData(key: String, value: String) {
        viewModelScope.launch {
            settingsInfoProvider.preferences.saveValue(key, value)
        }
    }

    fun applyIntData(key: String, value: Int) {
        viewModelScope.launch {
            settingsInfoProvider.preferences.saveValue(key, value)
        }
    }

    fun putString(key: String, value: String) {
        viewModelScope.launch {
            settingsInfoProvider.preferences.saveValue(key, value)
        }
    }

    /**
     * A key outside the observed set is still saved but produces no new UI state.
     */
    fun applySwitchData(key: String, value: Boolean) {
        viewModelScope.launch {
            settingsInfoProvider.preferences.saveValue(key, value)
        }
    }
}
