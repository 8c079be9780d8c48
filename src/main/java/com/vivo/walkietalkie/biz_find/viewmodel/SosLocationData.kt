/*
 * Pairs an SOS location entry with its address info, which may be null.
 */
package com.vivo.walkietalkie.biz_find.viewmodel

import com.vivo.walkietalkie.biz_common.data.LocationChangeInfo
import com.vivo.walkietalkie.biz_find.entry.LocationEntry

data class SosLocationData(
    val location: LocationEntry,
    val address: LocationChangeInfo?
)
