/*
 * Both defaults fall outside the ranges MapUtils.locationAvilable accepts, so they count as
 * invalid.
 */
@file:JvmName("VivoMapLocationKt")

package com.vivo.libmap.location

const val DEFAULT_LOCATION_LAT = 1000.0

const val DEFAULT_LOCATION_LNG = 1000.0
