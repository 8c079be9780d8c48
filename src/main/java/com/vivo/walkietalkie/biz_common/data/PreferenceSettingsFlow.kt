/*
 * Maps each preferences snapshot to one WalkiePreference, filling absent keys with defaults. For
 * every snapshot it passes the switch value to the repository and then emits. It reads nothing
 * until collect is called, and each collect subscribes to the source flow again.
 */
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
            // Missing keys fall back to defaults: switch off, help request -1, screen-off intercom
            // on, SOS disturb off, receive-intercom "0".
            val switchValue = it[PreferencesKeys.SWITCH_OPEN] ?: false
            // The protocol agreement also defaults to false when absent.
            val protocol = it[PreferencesKeys.AGREE_PROTOCOL] ?: false
            val addHelpRequest = it[PreferencesKeys.ADD_HELP_REQUEST] ?: -1
            val screenOff = it[PreferencesKeys.INTERCOM_WHEN_SCREEN_OFF] ?: true
            val sosDisturb = it[PreferencesKeys.SOS_DISTRUB] ?: false
            val receiveIntercom = it[PreferencesKeys.RECEIVE_INTERCOM_REQUEST] ?: "0"
            // This runs for every snapshot, not only when the switch value changes.
            repository.switch(switchValue)
            // For example, a store holding only SWITCH_OPEN=true emits WalkiePreference(true,
            // false, -1, true, false, "0").
            collector.emit(WalkiePreference(switchValue, protocol, addHelpRequest, screenOff, sosDisturb, receiveIntercom))
        }
    }
}
