/*
 * Camera updates during and after a change, all values nullable, plus a separate parameterless
 * onUserMove.
 */
package com.vivo.libmap.mapview

interface VMapCamaraChangeListener {

    fun onCameraChange(zoom: Float?, bearing: Float?, tilt: Float?, lat: Double?, lng: Double?)

    fun onCameraChangeFinish(zoom: Float?, bearing: Float?, tilt: Float?, lat: Double?, lng: Double?)

    fun onUserMove()
}
