/*
 * Throttles a flow of help-message lists by collecting it through a ThrottleCollector that
 * forwards to onAction. limitTime wraps this in a new cold flow that feeds its own collector.
 */
package com.vivo.walkietalkie.biz_find.viewmodel

import kotlinx.coroutines.flow.flow

import model.HelpMessageEntry

import java.util.concurrent.TimeUnit

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

suspend fun Flow<List<HelpMessageEntry>>.limitTimeBody(
    unit: TimeUnit,
    windowDuration: Long,
    onAction: FlowCollector<List<HelpMessageEntry>>
) {
    // These mutable holders are shared with the collector across emissions: window start, counter
    // and anchor, each starting at zero.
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

/** The help-message list, throttled by ThrottleCollector over windows of the given time. */
fun Flow<List<HelpMessageEntry>>.limitTime(time: Long, unit: TimeUnit): Flow<List<HelpMessageEntry>> =
    flow { limitTimeBody(unit, time, this) }
