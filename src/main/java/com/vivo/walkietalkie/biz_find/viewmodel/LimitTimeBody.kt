package com.vivo.walkietalkie.biz_find.viewmodel

import java.util.concurrent.TimeUnit

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * The window start, the counter and the anchor live in refs so the collector keeps them across
 * emissions for this collection.
 */
suspend fun <T> Flow<T>.limitTimeBody(
    unit: TimeUnit,
    windowDuration: Long,
    onAction: FlowCollector<T>
) {
    val startTime = Ref.LongRef()
    val counter = Ref.IntRef()
    val anchor = Ref.IntRef()

    collect(
        ThrottleCollector(
            startTime,
            unit,
            windowDuration,
            onAction,
            counter,
            anchor
        )
    )
}
