/*
 * Maps each WalkiePreference emission to its sosDisturb flag and forwards only that Boolean to the
 * wrapped collector.
 */
package com.vivo.walkietalkie.biz_find.viewmodel

import com.vivo.walkietalkie.biz_common.data.WalkiePreference
import kotlinx.coroutines.flow.FlowCollector

class PreferenceFlagCollector(private val upstream: FlowCollector<Boolean>) :
    FlowCollector<WalkiePreference> {
    override suspend fun emit(value: WalkiePreference) {
        upstream.emit(value.sosDisturb)
    }
}
