/*
 * Holds one city's offline map record: completion code, size, state, url, version and the city.
 */
package com.vivo.libmap.com.vivo.libmap.entry

data class VMapCity(
    var completedCode: Int,
    val size: Long,
    val state: Int,
    val url: String?,
    val version: String?,
    val city: VCity
)
