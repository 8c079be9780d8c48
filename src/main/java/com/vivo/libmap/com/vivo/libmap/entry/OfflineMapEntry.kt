/*
 * Pairs a display name with an optional list of offline city records.
 */
package com.vivo.libmap.com.vivo.libmap.entry

data class OfflineMapEntry(
    val name: String,
    val cityList: MutableList<VMapCity>?,
)
