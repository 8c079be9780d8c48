package com.vivo.walkietalkie.biz_find.viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ConnectStatusRoutine(
    private val viewModel: DiscoverViewModel,
    private val deviceId: String
) {
    // Keeps the collecting job of each device so it can be looked up later.
    suspend operator fun invoke(scope: CoroutineScope) {
        // launch returns at once, so this call does not wait for collection. The stored job is the
        // handle for stopping this device's collection.
        viewModel.statusJobs[deviceId] = scope.launch {
            ConnectStatusCollectRoutine(viewModel, deviceId).invoke(this)
        }
    }
}
