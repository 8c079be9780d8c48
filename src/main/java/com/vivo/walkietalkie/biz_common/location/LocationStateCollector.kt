/*
 * Collects ConnectWhenScreenOff states and decides whether real-time location runs. State 2 with
 * the location switch on starts tracking on the main thread, using the given timeout. Any other
 * value tears tracking down.
 */
package com.vivo.walkietalkie.biz_common.location

import com.vivo.walkietalkie.biz_common.BaseApplication

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class LocationStateCollector(
    private val worker: LocationWorker,
    private val scope: CoroutineScope,
    private val timeoutMillis: Long,
) : FlowCollector<ConnectWhenScreenOff> {
    override suspend fun emit(value: ConnectWhenScreenOff) {
        if (value.connectState == 2 && value.switchOfLocation) {
            withContext(Dispatchers.Main) { worker.startLocationRealTime(timeoutMillis, value) }
        } else {
            // Teardown order: stop updates, cancel the scope, then drop background_location work.
            // The WorkManager call does not suspend, so it still runs after the scope is
            // cancelled.
            worker.vLocationManager.value.stopLocationRealTime()
            scope.cancel()
            (worker.context.applicationContext as BaseApplication).appContainer.workerManagerLazy.value.workManager.cancelAllWorkByTag("background_location")
        }
    }
}
