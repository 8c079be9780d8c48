/*
 * Shares the secondary source's event flow as a state flow in scope and passes each distinct value
 * to an updater tagged 1.
 */
package com.vivo.walkietalkie.biz_common.bluetooth

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.stateIn

internal suspend fun observeOwnerEvents(
    operator: BluetoothOperator,
    listener: AdvertiseObserver,
    scope: CoroutineScope
) {
    // stateIn suspends until the first event arrives, and collecting a state flow never completes,
    // so only cancellation ends this call.
    operator.secondarySource.observeEvents()
        .stateIn(scope)
        .collect(AdvertiseDataUpdater(operator, listener, 1))
}
