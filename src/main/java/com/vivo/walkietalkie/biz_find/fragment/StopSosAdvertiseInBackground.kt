package com.vivo.walkietalkie.biz_find.fragment

import com.vivo.walkietalkie.biz_common.bluetooth.BluetoothSdkManager

/**
 * Stops the SOS BLE advertising, using the application of the current
 * container.
 */
internal suspend fun DiscoverFragment.stopSosAdvertiseInBackground() {
    // Without a context the stop is skipped entirely.
    if (context != null) {
        // The application of the container the view model serves.
        val appContext = requireContext().applicationContext
        BluetoothSdkManager.getInstance(appContext).stopSosAdvertise()
    }
}
