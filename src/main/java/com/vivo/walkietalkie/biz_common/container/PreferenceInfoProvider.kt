/*
 * Reads and writes string-keyed preferences through the container's DataManager and reacts to one
 * key after a write. observeKey turns the name into a preference key and casts the flow to T
 * unchecked, so a type mismatch only shows up in the collector. saveValue stores the value and
 * logs on Main. Then, for "switch_open" set to true, it emits false to switchOpenState and starts
 * ForegroundService.
 */
package com.vivo.walkietalkie.biz_common.container

import android.content.Intent
import com.vivo.libbase.log.LogUtils
import com.vivo.walkietalkie.biz_common.background.ForegroundService
import com.vivo.walkietalkie.biz_common.data.PreferencesKeys
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

class PreferenceInfoProvider(private val container: AppContainer) : KeyValueStore {

    @Suppress("UNCHECKED_CAST")
    override fun <T> observeKey(defaultValue: T, key: String): Flow<T> =
        container.dataManager.getPreference(PreferencesKeys.preferenceKey<Any>(key), defaultValue) as Flow<T>

    override suspend fun saveValue(key: String, value: Any?) {
        LogUtils.debug("AppContainer", "switchPreference key:$key $value ")
        val dataManager = container.dataManager
        val any = value
        dataManager.setPreference(PreferencesKeys.preferenceKey<Any>(key), any)
        // Suspends the caller until Main has run the log line, then resumes on the caller's
        // dispatcher before the key check.
        withContext(Dispatchers.Main) {
            LogUtils.debug("AppContainer", "switchPreference applied key:$key $any")
        }
        if (key == "switch_open") {
            // Throws if the value saved under "switch_open" is null or not a Boolean; saving false
            // stores the value and does nothing more.
            val bn = any as Boolean
            if (bn) {
                // Turning the switch on resets the shared switch state.
                AppContainer.switchOpenState.emit(false)
                // The intercom is on: its foreground service shows the ongoing notice and connects.
                container.application.startForegroundService(Intent(container.application, ForegroundService::class.java))
            }
        }
    }

    /**
     * Exposes the whole preference flow from the repository instead of a single key.
     */
    fun getPreferenceFlow() = container.dataManager.mPreferenceRepository.walkiePreferenceFlow
}
