package com.vivo.walkietalkie.biz_find.fragment

import com.vivo.walkietalkie.biz_find.entry.OwnerDeviceEntry
import kotlinx.coroutines.flow.first

/**
 * Coroutine body for the sheet close click listener. Waits for the owner
 * device flow to emit, then queues a delayed refresh on the root view if
 * the device status is 0.
 */
internal suspend fun DiscoverFragment.refreshOnClose() {
    // Suspends until the owner device flow emits once, then takes only that first value and stops
    // collecting.
    viewModel.ownerDeviceFlow.first().let { device ->
        if ((device as OwnerDeviceEntry).deviceStatus == 0) {
            binding!!.run {
                root.postDelayed(DiscoverRefreshRunnable(this@refreshOnClose, 2), 100)
            }
        }
    }
}
