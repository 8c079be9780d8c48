/*
 * Wraps a Boolean collector so that every value reaches it only after a 50 ms suspension.
 */
package com.vivo.walkietalkie.biz_find.viewmodel

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

class DelayedBooleanCollector(private val upstream: FlowCollector<Boolean>) :
    FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        delay(50)
        upstream.emit(value)
    }
}
