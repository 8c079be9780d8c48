/*
 * Decides when the owner's location is pushed to an AdvertiseObserver, keeping the last
 * coordinates, relay flag and report time in shared Ref cells. With relay on, a move of at least
 * 20 m, or a first valid fix after the 1000.0 no-position value, is reported only when more than
 * 5000 ms have passed since the last report. When relay is off, or relay is on and the distance is
 * -1, the no-position value is reported and the stored coordinates are reset.
 */
package com.vivo.walkietalkie.biz_common.bluetooth

import com.vivo.libbase.log.LogUtils
import com.vivo.libmap.utils.MapUtils
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

internal class OwnerLocationCollector(
    private val lastLatitude: Ref.DoubleRef,
    private val lastLongitude: Ref.DoubleRef,
    private val lastRelay: Ref.BooleanRef,
    private val lastNotifyTime: Ref.LongRef,
    private val listener: AdvertiseObserver,
    private val operator: BluetoothOperator,
    private val lastTimestamp: Ref.LongRef
) : FlowCollector<LocationDataForBluetooth> {
    override suspend fun emit(value: LocationDataForBluetooth) {
        val newLat = value.lat
        val newLon = value.lng
        val newRelay = value.locationSwitch

        // Equal coordinates and an equal relay flag skip the emission without changing any state.
        if (lastLatitude.element == newLat && lastLongitude.element == newLon && lastRelay.element == newRelay) {
            return
        }

        val distance = MapUtils.calculateDistance(lastLatitude.element, lastLongitude.element, newLat, newLon)

        if (newRelay) {
            if (distance >= 20.0f
                || (distance == -1.0f && lastLatitude.element == 1000.0 && lastLongitude.element == 1000.0 && newLat != 1000.0 && newLon != 1000.0)
            ) {
                val now = System.currentTimeMillis()
                // A throttled report falls through below, and lastNotifyTime advances only after
                // an actual report.
                if (now - lastNotifyTime.element > 5000) {
                    listener.onLocationChanged(newLat, newLon, value.locationTime)
                    LogUtils.logWithTag(
                        "Walkietalkie_Loc",
                        "business_bluetooth_location",
                        "observerOwnerInfo ${LogUtils.formatWeights(newLat, newLon)}; time: ${value.locationTime}"
                    )
                    lastLatitude.element = newLat
                    lastLongitude.element = newLon
                    lastNotifyTime.element = System.currentTimeMillis()
                    lastRelay.element = newRelay
                    return
                }
            }
            operator.let { LogUtils.debug("BluetoothOperator", "observerOwnerInfo $distance m.") }
            // 距离有效时不更新 lastRelay
            if (distance != -1.0f) {
                return
            }
            // The reset runs once, because the stored coordinates then become 1000.0 and later -1
            // distances skip this block.
            if (lastLatitude.element != 1000.0 && lastLongitude.element != 1000.0) {
                listener.onLocationChanged(1000.0, 1000.0, 0L)
                lastLatitude.element = 1000.0
                lastLongitude.element = 1000.0
                lastTimestamp.element = 0
            }
        } else if (lastLatitude.element != 1000.0 && lastLongitude.element != 1000.0) {
            listener.onLocationChanged(1000.0, 1000.0, 0L)
            lastLatitude.element = 1000.0
            lastLongitude.element = 1000.0
            lastTimestamp.element = 0
        }
        lastRelay.element = newRelay
    }
}
