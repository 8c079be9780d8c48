/*
 * Turns one device's entries from the view model's provider into a StateFlow in the given scope
 * and feeds each value to a StateCollector.
 */
package com.vivo.walkietalkie.biz_find.viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.stateIn

internal class ConnectStatusCollectRoutine(
    private val viewModel: DiscoverViewModel,
    private val deviceId: String
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // The suspending stateIn waits for a first value, and collecting a StateFlow never
        // completes, so invoke suspends until scope is cancelled.
        viewModel.discoverInfoProvider.observeById(deviceId).stateIn(scope).collect(
            StateCollector(viewModel, 1)
        )
    }
}
