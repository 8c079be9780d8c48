/*
 * Province offline map record with the same fields as VMapCity, plus an optional list of its
 * cities' records.
 */
package com.vivo.libmap.com.vivo.libmap.entry

data class VMapProvince(
    val cityList: MutableList<VMapCity>?,
    var completedCode: Int,
    val size: Long,
    val state: Int,
    val url: String?,
    val version: String?,
    val province: VProvince
)
