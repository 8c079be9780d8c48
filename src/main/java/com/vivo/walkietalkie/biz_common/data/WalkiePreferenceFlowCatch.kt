/*
 * Serves as the catch handler of a preferences flow: it logs the error, replaces an IOException
 * during reading with empty preferences, and rethrows any other error.
 */
package com.vivo.walkietalkie.biz_common.data

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import com.vivo.libbase.log.LogUtils
import kotlinx.coroutines.flow.FlowCollector
import java.io.IOException

class WalkiePreferenceFlowCatch : suspend (FlowCollector<Preferences>, Throwable) -> Unit {
    override suspend fun invoke(flowCollector: FlowCollector<Preferences>, th: Throwable) {
        LogUtils.error("PreferenceRepository", "Error reading preferences: " + th.message)
        if (th is IOException) {
            // fall back to empty preferences when reading fails
            val list = emptyPreferences()
            flowCollector.emit(list)
        } else {
            // Any error other than IOException ends the flow for its collector.
            throw th
        }
    }


}
