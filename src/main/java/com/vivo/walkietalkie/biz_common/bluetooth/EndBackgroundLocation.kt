/*
 * Logs, then cancels any alarm scheduled with the location manager's update intent, reading both
 * lazy values.
 */
package com.vivo.walkietalkie.biz_common.bluetooth

import com.vivo.libbase.log.LogUtils

internal fun BluetoothOperator.endBackgroundLocation() {
    LogUtils.debug(
        "VLocationManager",
        "stopOnceLocationUpdates"
    )
    locationManager.alarmManagerLazy.value.cancel(locationManager.updateLocationIntent.value)
}
