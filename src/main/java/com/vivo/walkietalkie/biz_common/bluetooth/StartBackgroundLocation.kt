/*
 * Delegates to locationManager.startOnceLocationUpdates() from a BluetoothOperator extension.
 */
package com.vivo.walkietalkie.biz_common.bluetooth

internal fun BluetoothOperator.startBackgroundLocation() {
    locationManager.startOnceLocationUpdates()
}
