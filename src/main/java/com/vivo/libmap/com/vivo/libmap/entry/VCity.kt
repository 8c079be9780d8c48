/*
 * Holds a city's codes and name spellings, each of which may be null.
 */
package com.vivo.libmap.com.vivo.libmap.entry

data class VCity(
    val adCode: String?,
    val name: String?,
    val code: String?,
    val jianPin: String?,
    val pinYin: String?
)
