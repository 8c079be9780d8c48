/*
 * Single-method callback receiving a VivoMapLocation when the location changes.
 */
package com.vivo.libmap.location

interface VivoMapLocationChange {
    fun onLocationChanged(mapLocation:VivoMapLocation)
}
