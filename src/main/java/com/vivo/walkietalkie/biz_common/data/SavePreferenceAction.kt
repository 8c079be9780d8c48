/*
 * Sets one DataStore preference key to a fixed value when invoked during an edit of
 * MutablePreferences, logging before and after the write.
 */
package com.vivo.walkietalkie.biz_common.data

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import com.vivo.libbase.log.LogUtils

class SavePreferenceAction<T>(
    private val preferenceKey: Preferences.Key<T>,
    private val value: T
) :
    suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(settings: MutablePreferences) {
        LogUtils.debug("PreferenceRepository", "savePreference")
        // Overwrites any value already stored under this key.
        settings.set(preferenceKey,value)
        LogUtils.debug(
            "PreferenceRepository",
            "settings 222  " + preferenceKey +"   value " + value +" ")
    }
}
