/*
 * Turns each UserViewData into a LocationEntry built from its latitude, longitude and location
 * time, with a fixed fourth argument of 0, and forwards it.
 */
package com.vivo.walkietalkie.biz_find.viewmodel

import com.vivo.walkietalkie.biz_common.data.UserViewData
import com.vivo.walkietalkie.biz_find.entry.LocationEntry
import kotlinx.coroutines.flow.FlowCollector

class UserDataMapper(
    private val upstream: FlowCollector<LocationEntry>
) : FlowCollector<UserViewData> {
    override suspend fun emit(it: UserViewData){
        upstream.emit(LocationEntry(
            it.lat,
            it.lng,
            it.locationTime,
            0
        ))
    }
}
