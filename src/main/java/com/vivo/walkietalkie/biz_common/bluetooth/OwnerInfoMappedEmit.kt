/*
 * Passes one null value to the owner-info collector and suspends until that emit returns.
 */
package com.vivo.walkietalkie.biz_common.bluetooth

internal suspend fun emitMappedOwnerInfo(collector: OwnerInfoFlowCollector) {
    collector.emit(null)
}
