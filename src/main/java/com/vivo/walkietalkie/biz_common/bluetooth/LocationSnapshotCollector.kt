/*
 * Turns each optional map location into a LocationDataForBluetooth for the downstream collector,
 * always passing false as the fourth argument.
 */
package com.vivo.walkietalkie.biz_common.bluetooth

import com.vivo.libmap.location.VivoMapLocation
import kotlinx.coroutines.flow.FlowCollector

internal class LocationSnapshotCollector(
    private val downstream: FlowCollector<LocationDataForBluetooth>
) : FlowCollector<VivoMapLocation?> {
    override suspend fun emit(location: VivoMapLocation?) {
        downstream.emit(
            LocationDataForBluetooth(
                location?.latitude ?: 1000.0,
                location?.longitude ?: 1000.0,
                location?.time ?: 0L,
                false
            )
        )
    }
}
