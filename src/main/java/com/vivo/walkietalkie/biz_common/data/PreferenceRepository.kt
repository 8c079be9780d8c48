/*
 * Wraps a preferences DataStore. Reads come out as flows, either a combined WalkiePreference or
 * one key with a fallback. Writes set or remove a single key.
 */
package com.vivo.walkietalkie.biz_common.data

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import com.vivo.libbase.log.LogUtils
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch

class PreferenceRepository(private val dataStore: DataStore<Preferences>) {

    /**
     * Created once with the repository. Each collector starts its own collection of dataStore.data
     * and receives a new WalkiePreference every time the store changes.
     */
    val walkiePreferenceFlow: Flow<WalkiePreference> = PreferenceSettingsFlow(
        dataStore.data.catch { exception ->
            // Fall back to empty preferences when the store cannot be read
            if (exception is IOException) {
                emit(emptyPreferences())
            } else {
                // Any other failure is rethrown, which ends the flow for that collector.
                throw exception
            }
        },
        this
    )

    /**
     * Each call returns a new cold flow. It re-emits on every store change, including changes to
     * unrelated keys, and gives defaultValue whenever the key is absent.
     */
    fun getPreference(preferencesKey: Preferences.Key<*>, defaultValue: Any?): Flow<Any?> {
        return PreferenceValueFlow(dataStore.data, preferencesKey, defaultValue)
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun setPreference(theKey: Preferences.Key<*>, value: Any?) {
        dataStore.edit { preferences ->
            if (value == null) {
                preferences.remove(theKey)
            } else {
                preferences[theKey as Preferences.Key<Any>] = value
            }
        }
    }

    /**
     * PreferenceSettingsFlow calls this for every snapshot, and here it only logs the value.
     */
    internal fun switch(switchValue: Boolean) {
        LogUtils.info(TAG, "switch: $switchValue")
    }

    private companion object {
        const val TAG = "PreferenceRepository"
    }
}
