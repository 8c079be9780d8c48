/*
 * Passes one new map location to the view model's provider; invoke suspends until updateLocation
 * returns.
 */
package com.vivo.walkietalkie.biz_find.viewmodel

import com.vivo.libmap.location.VivoMapLocation

internal class LocationChangedRoutine(
    private val viewModel: DiscoverViewModel,
    private val location: VivoMapLocation
) {
    suspend operator fun invoke() {
        viewModel.discoverInfoProvider.updateLocation(location = location)
    }
}
