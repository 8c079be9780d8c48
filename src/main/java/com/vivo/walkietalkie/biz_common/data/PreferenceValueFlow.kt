/*
 * Cold flow that emits, for each preferences snapshot, the value stored under one key, or the
 * given default when that key is absent.
 */
package com.vivo.walkietalkie.biz_common.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PreferenceValueFlow(
    private val preferences: Flow<Preferences>,
    private val theKey: androidx.datastore.preferences.core.Preferences.Key<*>,
    private val defaultValue: Any?
) : Flow<Any?> {
    override suspend fun collect(
        collector: FlowCollector<Any?>
    ) {
        preferences.collect {
            // The cast only widens the key for the lookup, so a stored value of any type passes
            // through unchanged. With a null default, an absent key emits null.
            val value = it[theKey as androidx.datastore.preferences.core.Preferences.Key<Any?>] ?: defaultValue
            collector.emit(value)
        }
    }
}
