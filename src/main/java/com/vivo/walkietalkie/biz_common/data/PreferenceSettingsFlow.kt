package com.vivo.walkietalkie.biz_common.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PreferenceSettingsFlow(
    private val preferences: Flow<Preferences>,
    private val repository: PreferenceRepository
) : Flow<WalkiePreference> {
    override suspend fun collect(
        collector: FlowCollector<WalkiePreference>
    ) {
        preferences.collect {
            // Missing keys fall back to defaults: switch off, screen-off -1, in-ring on, shake
            // off, vibrate scheme "0".
            val switchValue = it[PreferencesKeys.SWITCH] ?: false
            val protocol = it[PreferencesKeys.PROTOCOL] ?: false
            // Read but not passed into WalkiePreference.
            val messageSOS = it[PreferencesKeys.MESSAGE_SOS]
            val screenOff = it[PreferencesKeys.SCREEN_OFF] ?: -1
            val messageDisturb = it[PreferencesKeys.MESSAGE_DISTURB]
            val messageInRing = it[PreferencesKeys.MESSAGE_IN_RING] ?: true
            val shakeEnable = it[PreferencesKeys.SHAKE_ENABLE] ?: false
            val vibrateSchemeStr = it[PreferencesKeys.VIBRATE_SCHEME] ?: "0"
            // Runs on every emission, so each preferences change logs the switch value again.
            repository.switch(switchValue)
            collector.emit(WalkiePreference(switchValue, protocol, screenOff, messageInRing,shakeEnable,vibrateSchemeStr))
        }
    }
}
