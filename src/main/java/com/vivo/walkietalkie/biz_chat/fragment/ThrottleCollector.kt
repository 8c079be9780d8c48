/*
 * Drops values that arrive within interval of the last forwarded one; the shared LongRef holds
 * that time.
 */
package com.vivo.walkietalkie.biz_chat.fragment

import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref
import java.util.concurrent.TimeUnit

class ThrottleCollector(
    private val lastEmitTime: Ref.LongRef,
    private val unit: TimeUnit,
    private val interval: Long,
    private val downstream: FlowCollector<Any?>,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        val now = System.currentTimeMillis()
        val elapsed = now - lastEmitTime.element
        // With a 500 ms interval, 600 ms elapsed forwards the value, while 300 ms drops it.
        if (elapsed > unit.toMillis(interval)) {
            lastEmitTime.element = now
            downstream.emit(value)
        }
    }
}
