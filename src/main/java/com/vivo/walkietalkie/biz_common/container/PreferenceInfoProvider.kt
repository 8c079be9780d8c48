package com.vivo.walkietalkie.biz_common.container

import com.vivo.libbase.log.LogUtils
import com.vivo.walkietalkie.biz_common.data.PreferencesKeys
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PreferenceInfoProvider(private val container: AppContainer2) : KeyValueStore {

    override fun observeKey(value: Any?, key: String) =
        container.dataManager.getPreference(PreferencesKeys.preferenceKey(key), value)

    override suspend fun switchPreference(key: String, value: Any?) {
        LogUtils.debug("AppContainer", "switchPreference key:$key $value ")
        val dataManager = container.dataManager
        val any = value
        dataManager.setPreference(PreferencesKeys.preferenceKey(key), any)
        withContext(Dispatchers.Main) {
            LogUtils.debug("AppContainer", "switchPreference applied key:$key $any")
        }
        if (key == "switch_open") {
            val bn = any as Boolean
            if (bn) {
                // Turning the switch on resets the shared switch state.
                AppContainer2.switchOpenState.emit(false)
            }
        }
    }

    fun getPreferenceFlow() = container.dataManager.mPreferenceRepository.preferenceFlow
}
