/*
 * Builds the location to advertise: outside SOS, a nonzero gpsChoice replaces the position with
 * the unknown marker, and otherwise the given fix is copied; the support mode is always taken from
 * the argument.
 */
package com.vivo.walkietalkie.biz_common.bluetooth

// Out-of-range coordinates (1000.0) stand for an unknown position.
internal fun adjustLocation(
    locationData: LocationDataForBluetooth,
    gpsStatusSupportMode: Boolean,
    isSosStatus: Boolean,
    gpsChoice: Int
): LocationDataForBluetooth {
    // E.g. isSosStatus=false and gpsChoice=2 give (1000.0, 1000.0, 0L), while isSosStatus=true
    // keeps the real coordinates whatever gpsChoice is.
    return if (!isSosStatus && gpsChoice != 0) {
        LocationDataForBluetooth(
            1000.0,
            1000.0,
            0L,
            gpsStatusSupportMode
        )
    } else {
        LocationDataForBluetooth(locationData.lat, locationData.lng, locationData.locationTime, gpsStatusSupportMode)
    }
}
