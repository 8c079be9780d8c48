/*
 * Wraps a possibly null location with 0 when shared is true, otherwise with 1.
 */
package com.vivo.walkietalkie.biz_chat.viewmodel

import com.vivo.libmap.location.VivoMapLocation

internal suspend fun combineLocationWithNetwork(location: VivoMapLocation?, shared: Boolean) = LocationWithNetwork(location, if (shared) 0 else 1)
