/*
 * Pairs a possibly null location with netState: 1 when connected, otherwise 0.
 */
package com.vivo.walkietalkie.biz_chat.viewmodel

import com.vivo.libmap.location.VivoMapLocation

data class LocationWithNetwork(val location: VivoMapLocation?, val netState: Int)
