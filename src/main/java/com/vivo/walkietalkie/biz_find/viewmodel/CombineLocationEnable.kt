/*
 * Reports location as usable only when the switch and the permission both hold.
 */
package com.vivo.walkietalkie.biz_find.viewmodel

fun combineLocationEnable(
    isLocationSwitchEnable: Boolean,
    isLocationPermissionGranted: Boolean
): Boolean {
    return isLocationSwitchEnable && isLocationPermissionGranted
}
