/*
 * Reads the battery level synchronously, writes it into powerCount, then queues SystemStateTask(1,
 * this) on the background thread pool.
 */
package com.vivo.walkietalkie.biz_common.system

import com.vivo.libbase.executor.ThreadPoolType
import com.vivo.libbase.log.LogUtils

import kotlinx.coroutines.flow.update

import threadpool.ThreadPoolManager

internal suspend fun SystemStateManager.initRealPower() {
    val powerAsync = readBatteryPower()
    // update applies the copy against the latest value; when the read fails, powerCount becomes 0.
    stateFlow.update { power ->
        power.copy(powerCount = powerAsync)
    }
    LogUtils.debug(Tag, "init realPower: $powerAsync")
    ThreadPoolManager.getInstance()
        .execute(ThreadPoolType.BG, SystemStateTask(1, this))
}
