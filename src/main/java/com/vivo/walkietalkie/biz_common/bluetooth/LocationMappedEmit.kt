/*
 * Hands the collector a single null value and suspends until its emit returns.
 */
package com.vivo.walkietalkie.biz_common.bluetooth

internal suspend fun emitMappedLocation(collector: LocationSnapshotCollector) {
    collector.emit(null)
}
