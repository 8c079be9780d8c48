/*
 * Collects the provider's observeFor stream for one device as a StateFlow, passing values to a
 * StateCollector.
 */
package com.vivo.walkietalkie.biz_find.viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.stateIn

internal class DeviceInfoRoutine(
    private val viewModel: DiscoverViewModel,
    private val deviceId: String
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // This collector gets the scope as well; invoke suspends until that scope is cancelled.
        viewModel.discoverInfoProvider.observeFor(deviceId).stateIn(scope).collect(StateCollector(scope, viewModel))
    }
}
