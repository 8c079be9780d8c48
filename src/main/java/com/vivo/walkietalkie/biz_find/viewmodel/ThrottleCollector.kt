/*
 * Throttles lists of HelpMessageEntry. A list passes once the window has elapsed. Inside the
 * window it passes only when its count of state-1 entries or its size differs from the recorded
 * value. The Ref holders keep this state between emit calls.
 */
package com.vivo.walkietalkie.biz_find.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import model.HelpMessageEntry
import kotlin.jvm.internal.Ref
import java.util.concurrent.TimeUnit

class ThrottleCollector(
    private val lastEmitTime: Ref.LongRef, // 上次发射时间
    private val timeUnit: TimeUnit, // 时间单位
    private val windowDuration: Long, // 窗口时间
    private val upstream: FlowCollector<List<HelpMessageEntry>>, // 上游收集器
    private val previousCount: Ref.IntRef, // 上一次的消息数量
    private val previousSize: Ref.IntRef // 上一次的消息总大小
) : FlowCollector<List<HelpMessageEntry>> {
    override suspend fun emit(value: List<HelpMessageEntry>) {
        val currentTime = System.currentTimeMillis()
        // 如果当前时间与上次发送时间的间隔大于窗口时间，发送新数据
        if (currentTime - lastEmitTime.element > timeUnit.toMillis(windowDuration)) {
            lastEmitTime.element = currentTime
            upstream.emit(value)
        } else {
            // 窗口时间内，判断数据是否有变化
            val currentMessageCount = value.count { it.data?.state == 1 }
            if (previousCount.element != currentMessageCount) {
                previousCount.element = currentMessageCount // 更新上一次的消息数量
                upstream.emit(value)
            } else {
                // Size is compared only when the state-1 count matched. Timed passes leave both
                // counters untouched.
                val currentMessageSize = value.size
                if (previousSize.element != currentMessageSize) {
                    previousSize.element = currentMessageSize // 更新上一次的消息总大小
                    upstream.emit(value)
                }
            }
        }
    }
}
