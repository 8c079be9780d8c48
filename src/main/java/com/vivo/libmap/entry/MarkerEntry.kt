/*
 * Immutable marker record with coordinates; only distance can be reassigned.
 */
package com.vivo.libmap.entry

data class MarkerEntry(
    val name: String,
    val state: Int,
    val deviceType: Int,
    var distance: Int,
    val latitude: Double,
    val longitude: Double,
) {
}
